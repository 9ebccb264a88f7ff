/*
 * Stand-in for NeoForge's ModConfigSpec: integer values with a default and a range. load reads
 * "name = value" lines from a config file over the defaults, keeping values in range, and
 * writes the file with the defaults and comments when it is missing.
 */
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModConfigSpec {
    private final Map<String, IntValue> values;

    private ModConfigSpec(Map<String, IntValue> values) { this.values = values; }

    /**
     * Reads plain name = value lines, not TOML, so a key under a table header or in quotes is not
     * matched, and a non-number throws.
     */
    public void load(Path file) {
        try {
            values.values().forEach(v -> v.value = v.defaultValue);
            if (!Files.exists(file)) {
                StringBuilder b = new StringBuilder();
                values.forEach((k, v) -> b.append(v.comment.isEmpty() ? "" : "# " + v.comment + "\n").append(k).append(" = ").append(v.value).append("\n"));
                Files.createDirectories(file.getParent());
                Files.writeString(file, b);
            }
            for (String line : Files.readAllLines(file)) {
                String[] kv = line.split("=", 2);
                IntValue v = kv.length == 2 ? values.get(kv[0].trim()) : null;
                if (v != null) v.set(Integer.parseInt(kv[1].trim()));
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static class Builder {
        private final Map<String, IntValue> values = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) { comment = String.join(" ", lines); return this; }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue v = new IntValue(defaultValue, min, max, comment);
            comment = "";
            values.put(path, v);
            return v;
        }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class IntValue {
        private final int defaultValue, min, max;
        private final String comment;
        private int value;

        IntValue(int value, int min, int max, String comment) { this.value = defaultValue = value; this.min = min; this.max = max; this.comment = comment; }

        /**
         * Gives the default before load, where NeoForge throws when the config is not loaded.
         */
        public Integer get() { return value; }
        public void set(Integer v) { value = Math.max(min, Math.min(max, v)); }
    }
}
