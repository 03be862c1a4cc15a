// Stand-in for Minecraft's ItemTransforms.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public static final ItemTransforms f_111786_ = new ItemTransforms();
    public static final ItemTransforms NO_TRANSFORMS = f_111786_;
    public final ItemTransform f_111787_;
    public final ItemTransform f_111788_;
    public final ItemTransform f_111789_;
    public final ItemTransform f_111790_;
    public final ItemTransform f_111791_;
    public final ItemTransform f_111792_;
    public final ItemTransform f_111793_;
    public final ItemTransform f_111794_;

    private ItemTransforms() {
        this(ItemTransform.f_111754_, ItemTransform.f_111754_, ItemTransform.f_111754_, ItemTransform.f_111754_,
                ItemTransform.f_111754_, ItemTransform.f_111754_, ItemTransform.f_111754_, ItemTransform.f_111754_);
    }

    public ItemTransforms(ItemTransform thirdPersonLeftHand, ItemTransform thirdPersonRightHand,
            ItemTransform firstPersonLeftHand, ItemTransform firstPersonRightHand, ItemTransform head,
            ItemTransform gui, ItemTransform ground, ItemTransform fixed) {
        this.f_111787_ = thirdPersonLeftHand;
        this.f_111788_ = thirdPersonRightHand;
        this.f_111789_ = firstPersonLeftHand;
        this.f_111790_ = firstPersonRightHand;
        this.f_111791_ = head;
        this.f_111792_ = gui;
        this.f_111793_ = ground;
        this.f_111794_ = fixed;
    }
}
