/* Stand-in for Minecraft's chat Component: styled text with siblings. */
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text); }

    Style getStyle();
    List<Component> getSiblings();
    /** The plain text of this component and its siblings. */
    String getString();
}
