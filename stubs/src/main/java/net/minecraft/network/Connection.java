// Stand-in for Minecraft's Connection (one network connection; here sent packets are only queued).
package net.minecraft.network;

public class Connection {
}
