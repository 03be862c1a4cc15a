/*
 * Tracks whether a shader pack is in use, through `IrisApi` methods found by reflection when the
 * oculus mod is loaded. After shaders are switched on, it asks the server for a photon warm-up. At
 * each client tick end it compares the current state with the last one: a rising edge arms a
 * countdown, and when the countdown runs out a `PhotonWarmupPacket.C2SRequest` is sent once.
 * Leaving the world resets both the state and the countdown.
 */
package net.cysato.imaginarybranch.debug;

import java.lang.reflect.Method;

import net.cysato.imaginarybranch.init.IBPhoton;
import net.cysato.imaginarybranch.network.PhotonWarmupPacket;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ShaderFixer {

    private static boolean lastShaderState = false;
    private static boolean isApiLoaded = false;
    private static Method getInstanceMethod = null;
    private static Method isShaderPackInUseMethod = null;

    // 1. 创建一个延迟计时器，-1 代表空闲状态
    private static int delayTimer = -1;

    static {
        // Any lookup failure leaves `isApiLoaded` false, which makes `onClientTick` return at once
        // for the rest of the session.
        try {
            if (ModList.get().isLoaded("oculus")) {
                Class<?> irisApiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                getInstanceMethod = irisApiClass.getMethod("getInstance");
                isShaderPackInUseMethod = irisApiClass.getMethod("isShaderPackInUse");
                isApiLoaded = true;
            }
        } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !isApiLoaded) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            lastShaderState = false;
            delayTimer = -1; // 切回大厅或退出游戏时，重置计时器
            return;
        }

        try {
            // If either reflective call throws, the rest of the tick is skipped, so
            // `lastShaderState` and the countdown keep their values.
            Object apiInstance = getInstanceMethod.invoke(null);
            boolean currentShaderState = (boolean) isShaderPackInUseMethod.invoke(apiInstance);

            // 2. 检测触发条件：当前开了光影，且刚刚从没开切换到了开
            if (currentShaderState && !lastShaderState) {
                // 延迟 20 Tick (1秒) 后再发送预热请求
                delayTimer = 20;
            }

            lastShaderState = currentShaderState;

            // 3. 计时器逻辑：每 tick 递减，检查计时器有没有走到 0
            if (delayTimer > 0) {
                // The timer is armed at 20 and decremented in that same tick, so it reaches 0 on
                // the 20th tick counting the arming one. A new rising edge restarts it, but
                // switching shaders off does not cancel it.
                delayTimer--;
                if (delayTimer == 0) {
                    // 4. 倒计时结束：发射网络包给服务端！
                    IBPhoton.CHANNEL.sendToServer(new PhotonWarmupPacket.C2SRequest());
                    // 发射完毕，重置计时器回到“空闲”状态
                    delayTimer = -1;
                }
            }
        } catch (Exception ignored) { }
    }
}
