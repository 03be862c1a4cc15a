// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), TAG_END); }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public byte m_7060_() { return TAG_LIST; }

    public int m_7264_() { return type; }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>();
        for (Tag t : list) copy.add(t.m_6426_());
        return new ListTag(copy, type);
    }

    @Override
    public String m_7916_() { return toString(); }

    private boolean accepts(Tag tag) {
        if (tag.m_7060_() == TAG_END) return false;
        if (type == TAG_END) {
            type = tag.m_7060_();
            return true;
        }
        return type == tag.m_7060_();
    }

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = get(index);
        // In a list of one element the type is reset first, so that element can be replaced by a
        // tag of another type here; Minecraft's set keeps the list's type.
        if (!(list.size() == 1 ? sameOrReset(tag) : accepts(tag)))
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        list.set(index, tag);
        return old;
    }

    private boolean sameOrReset(Tag tag) {
        type = TAG_END;
        return accepts(tag);
    }

    @Override
    public void add(int index, Tag tag) {
        if (!accepts(tag))
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = TAG_END;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int m_128763_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof IntTag t ? t.m_7047_() : 0;
    }

    public String m_128778_(int index) {
        if (index < 0 || index >= list.size()) return "";
        Tag t = list.get(index);
        return t instanceof StringTag ? t.m_7916_() : t.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
