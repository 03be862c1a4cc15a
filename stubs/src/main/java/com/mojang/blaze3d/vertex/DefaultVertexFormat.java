// Stand-in for Blaze3D's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Only six of Blaze3D's formats exist in this stub.
 */
public class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat(32, "Position", "Color", "UV0", "UV2", "Normal", "Padding");
    public static final VertexFormat f_85812_ = new VertexFormat(36, "Position", "Color", "UV0", "UV1", "UV2", "Normal", "Padding");
    public static final VertexFormat f_85814_ = new VertexFormat(12, "Position");
    public static final VertexFormat f_85815_ = new VertexFormat(16, "Position", "Color");
    public static final VertexFormat f_85817_ = new VertexFormat(20, "Position", "UV0");
    public static final VertexFormat f_85819_ = new VertexFormat(24, "Position", "UV0", "Color");

}
