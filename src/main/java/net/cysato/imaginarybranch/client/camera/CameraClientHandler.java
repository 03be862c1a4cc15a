/*
 * Routes a camera command received from the server to a client effect, chosen by its animation id.
 * The id "block_shake" starts a screen vibration for the packet's duration. The other four ids
 * start a scripted camera movement, and an unmatched id does nothing.
 */
package net.cysato.imaginarybranch.client.camera;

import net.cysato.imaginarybranch.client.BailuFinalCameraMov;
import net.cysato.imaginarybranch.client.BrownieFinalCameraMov;
import net.cysato.imaginarybranch.client.BrownieFinalEndCameraMov;
import net.cysato.imaginarybranch.client.DominicusFinalCameraMov;
import net.cysato.imaginarybranch.network.s2c.S2CCameraCommandPacket;
import net.cysato.imaginarybranch.playerthings.BlockScreenVibration;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

public class CameraClientHandler {
	public static void handlePacket(S2CCameraCommandPacket message) {
		switch (message.animId) {
			case "block_shake" -> BlockScreenVibration.trigger(message.duration, 60f);
			case "bailu_ult" -> BailuFinalCameraMov.play();
			case "brownie_ult" -> BrownieFinalCameraMov.play();
			case "brownie_ult_end" -> BrownieFinalEndCameraMov.play();
			case "dominicus_ult" -> {
				// Dominicus is the only case that changes the camera type first: THIRD_PERSON_BACK
				// is passed to the client options before its movement starts.
				Minecraft.m_91087_().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
				DominicusFinalCameraMov.play();
			}
		}
	}
}
