// Stand-in for Blaze3D's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat(32, "Position", "Color", "UV0", "UV2", "Normal", "Padding");
    public static final VertexFormat f_85812_ = new VertexFormat(36, "Position", "Color", "UV0", "UV1", "UV2", "Normal", "Padding");
    public static final VertexFormat f_85813_ = new VertexFormat(28, "Position", "UV0", "Color", "UV2");
    public static final VertexFormat f_85814_ = new VertexFormat(12, "Position");
    public static final VertexFormat f_85815_ = new VertexFormat(16, "Position", "Color");
    public static final VertexFormat f_166851_ = new VertexFormat(20, "Position", "Color", "Normal", "Padding");
    public static final VertexFormat f_85816_ = new VertexFormat(20, "Position", "Color", "UV2");
    public static final VertexFormat f_85817_ = new VertexFormat(20, "Position", "UV0");
    public static final VertexFormat f_85818_ = new VertexFormat(24, "Position", "Color", "UV0");
    public static final VertexFormat f_85819_ = new VertexFormat(24, "Position", "UV0", "Color");
    public static final VertexFormat f_85820_ = new VertexFormat(28, "Position", "Color", "UV0", "UV2");
    public static final VertexFormat f_85821_ = new VertexFormat(28, "Position", "UV0", "UV2", "Color");
    public static final VertexFormat f_85822_ = new VertexFormat(32, "Position", "UV0", "Color", "Normal", "Padding");

    public static final VertexFormat BLOCK = f_85811_;
    public static final VertexFormat NEW_ENTITY = f_85812_;
    public static final VertexFormat PARTICLE = f_85813_;
    public static final VertexFormat POSITION = f_85814_;
    public static final VertexFormat POSITION_COLOR = f_85815_;
    public static final VertexFormat POSITION_COLOR_NORMAL = f_166851_;
    public static final VertexFormat POSITION_COLOR_LIGHTMAP = f_85816_;
    public static final VertexFormat POSITION_TEX = f_85817_;
    public static final VertexFormat POSITION_COLOR_TEX = f_85818_;
    public static final VertexFormat POSITION_TEX_COLOR = f_85819_;
    public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP = f_85820_;
    public static final VertexFormat POSITION_TEX_LIGHTMAP_COLOR = f_85821_;
    public static final VertexFormat POSITION_TEX_COLOR_NORMAL = f_85822_;
}
