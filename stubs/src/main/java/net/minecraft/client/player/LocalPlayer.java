// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;
    public Input f_108618_;
    /** Mapped-name reference to the same Input object as f_108618_. */
    public Input input;
    protected final Minecraft f_108619_;

    /** Shortened from the real constructor (stats, recipe book and flags are not kept). */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.m_105144_());
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
        this.f_108618_ = new KeyboardInput(minecraft.f_91066_);
        this.input = f_108618_;
    }

    /** Reads the movement keys into f_108618_, lets Forge's listeners change them, then runs the living-entity step. */
    @Override
    public void m_8107_() {
        f_108618_.m_214106_(m_6144_(), 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        super.m_8107_();
    }
}
