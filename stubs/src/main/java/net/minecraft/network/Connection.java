// Stand-in for Minecraft's Connection (one network connection; here sent packets are only queued).
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class Connection {
    protected final List<Packet<?>> sent = new ArrayList<>();
}
