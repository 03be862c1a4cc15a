/*
 * Sets up one network channel for the mod and registers three packet types on it: a
 * server-to-client request paired with a client-to-server response, and a standalone
 * client-to-server request. Each registration binds a class to its decoding constructor, its
 * toBytes encoder and a handler that runs on the main thread. Message ids come from a counter that
 * advances with each registration, so the order of the calls in register() decides which id each
 * class gets.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.network.PhotonMianmianPacket;
import net.cysato.imaginarybranch.network.PhotonWarmupPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class IBPhoton {

    /**
     * Both the client and the server accept a peer only on an exact string match of this version,
     * so two sides with different values here cannot talk on this channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("imaginary_branch", "photon_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Ids are handed out in registration order (0, 1, 2 here). Both sides must register the same
     * classes in the same order so that each id decodes to the same class on each side.
     */
    private static int packetId = 0;

    public static void register() {
        // mianmian 双包（S2C 请求 + C2S 响应）
        CHANNEL.messageBuilder(PhotonMianmianPacket.S2C_Request.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PhotonMianmianPacket.S2C_Request::new)
                .encoder(PhotonMianmianPacket.S2C_Request::toBytes)
                .consumerMainThread(PhotonMianmianPacket.S2C_Request::handle)
                .add();
        // The response shares the outer packet class with the request above but is a separate
        // message with its own id and the opposite direction.
        CHANNEL.messageBuilder(PhotonMianmianPacket.C2S_Response.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(PhotonMianmianPacket.C2S_Response::new)
                .encoder(PhotonMianmianPacket.C2S_Response::toBytes)
                .consumerMainThread(PhotonMianmianPacket.C2S_Response::handle)
                .add();
        // warmup 请求（C2S）
        CHANNEL.messageBuilder(PhotonWarmupPacket.C2SRequest.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(PhotonWarmupPacket.C2SRequest::new)
                .encoder(PhotonWarmupPacket.C2SRequest::toBytes)
                .consumerMainThread(PhotonWarmupPacket.C2SRequest::handle)
                .add();
    }
}
