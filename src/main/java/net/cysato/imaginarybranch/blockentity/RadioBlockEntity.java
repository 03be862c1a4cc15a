/*
 * Holds a radio's stream URL, volume and playing flag, keeps the values in range, and syncs them
 * to disk and clients. Each setter cleans its value, then markUpdated flags the change and asks
 * the level for a block update. applySync writes all three values but only flags the change. The
 * three values move under fixed keys through m_183515_ and m_142466_; the same tag reaches clients
 * through m_5995_ and the m_58483_ packet, which onDataPacket loads. The radio also opens a
 * RadioMenu.
 */
package net.cysato.imaginarybranch.blockentity;

import net.cysato.imaginarybranch.init.ImaginaryBranchModBlockEntities;
import net.cysato.imaginarybranch.menu.RadioMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RadioBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Upper bound on the stored URL. After trimming, longer input is cut to its first 2048
     * characters.
     */
    private static final int MAX_URL_LENGTH = 2048;

    /**
     * Defaults for a new radio: empty URL, volume 0.3 on the 0 to 1 scale, stopped.
     */
    private String streamUrl = "";
    private float volume = 0.3F;
    private boolean playing = false;

    public RadioBlockEntity(BlockPos pos, BlockState blockState) {
        super((BlockEntityType) ImaginaryBranchModBlockEntities.RADIO.get(), pos, blockState);
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = sanitizeUrl(streamUrl);
        markUpdated();
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        // Clamped to the range 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
        this.volume = Math.max(0.0F, Math.min(1.0F, volume));
        markUpdated();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        markUpdated();
    }

    /**
     * Applies all three values at once and calls m_6596_ directly, skipping markUpdated, so no
     * block update is requested from the level.
     */
    public void applySync(String streamUrl, float volume, boolean playing) {
        this.streamUrl = sanitizeUrl(streamUrl);
        this.volume = Math.max(0.0F, Math.min(1.0F, volume));
        this.playing = playing;
        m_6596_();
    }

    private void markUpdated() {
        m_6596_();
        // f_58857_ is null before the entity is in a level, and then only the change flag is set.
        if (f_58857_ != null) {
            BlockState state = m_58900_();
            f_58857_.m_7260_(f_58858_, state, state, 3);
        }
    }

    /**
     * Null becomes an empty string. Other input is trimmed and capped, so a 3000-character URL
     * keeps only its first 2048 characters.
     */
    private static String sanitizeUrl(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        return trimmed.length() > MAX_URL_LENGTH ? trimmed.substring(0, MAX_URL_LENGTH) : trimmed;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("streamUrl", streamUrl);
        tag.m_128350_("volume", volume);
        tag.m_128379_("playing", playing);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Loaded values go through the same URL cleaning and volume clamping as the setters, so
        // saved or received tags cannot hold an over-long URL or an out-of-range volume.
        streamUrl = sanitizeUrl(tag.m_128461_("streamUrl"));
        volume = Math.max(0.0F, Math.min(1.0F, tag.m_128457_("volume")));
        playing = tag.m_128471_("playing");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Reuses m_183515_, so the client tag carries exactly the keys that are saved.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        // Loads the packet's tag with the same reader used for saved data, so the cleaning rules
        // also apply on the receiving side.
        m_142466_(pkt.m_131708_());
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.imaginary_branch.radio");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new RadioMenu(containerId, inventory, this);
    }
}
