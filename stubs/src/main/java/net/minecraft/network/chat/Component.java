// Stand-in for Minecraft's Component: literal or translatable text with a style; not resolved.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    /**
     * The one stored formatting is replaced rather than merged into a style as in Minecraft, so a
     * second call drops the first.
     */
    public Component withStyle(ChatFormatting formatting) {
        this.style = formatting;
        return this;
    }

    /**
     * The literal text, or the translation key of translatable text.
     */
    public String getString() {
        return text != null ? text : key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Component c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style == c.style;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return getString() + Arrays.toString(args) + (style == null ? "" : style);
    }
}
