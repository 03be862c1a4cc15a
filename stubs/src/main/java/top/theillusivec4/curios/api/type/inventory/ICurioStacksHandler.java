// Stand-in for Curios' ICurioStacksHandler.
package top.theillusivec4.curios.api.type.inventory;

/**
 * Curios' interface also has hasCosmetic, among other members not declared here.
 */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();

    int getSlots();

    String getIdentifier();

    boolean isVisible();

}
