/*
 * Reads resource ids from a generated R.java, collects every resource the resource tree defines,
 * and writes a public.xml that fixes each one to the id R.java lists, plus an ids.xml declaring
 * ids that appear only as @+id in XML files. readR builds a type → (field name → id) map. main
 * walks the tree in sorted path order and feeds values tags and file names through add into one
 * map. Output is written only after every entry has been matched, so a resource missing from
 * R.java stops the run before any file changes.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins every resource that src/main/res defines to the id the committed R.java gives it.
 * Writes values/public.xml (and values/ids.xml for the ids the layouts declare) into an overlay
 * folder that aapt reads beside src/main/res.
 * Usage: java GenerateResourceIds.java R.java resDir outDir
 */
public class GenerateResourceIds {
    /**
     * Each nested class line starts a new type bucket in readR, e.g. "string" or "drawable".
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+) \\{");
    /**
     * Only int fields with a plain decimal literal match; int[] fields and any literal not made of
     * digits alone are skipped.
     */
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (\\d+);");
    /**
     * Captures tag, attributes before name, the name, and attributes after it. The longer tags
     * come first in the alternation so "<string-array" is not taken as "<string" followed by
     * "-array".
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    private static final Pattern TYPE_ATTR = Pattern.compile("type=\"(\\w+)\"");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Integer>> r = readR(Path.of(args[0]));
        Path res = Path.of(args[1]);
        Path out = Path.of(args[2], "values");
        // Types are kept sorted, and names keep discovery order. Keying by R field name makes the
        // same resource in several qualifier folders, such as drawable-hdpi and drawable-xhdpi,
        // collapse to one entry.
        Map<String, Map<String, String>> defined = new TreeMap<>(); // type -> (R name -> xml name)
        Set<String> valueIds = new LinkedHashSet<>();
        Set<String> layoutIds = new LinkedHashSet<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res)) {
            // Sorting the paths keeps the output order stable from one run to the next.
            files = walk.filter(Files::isRegularFile).sorted().toList();
        }
        for (Path file : files) {
            String folder = file.getParent().getFileName().toString();
            // The qualifier suffix is dropped, so "values-zh" counts as "values" and "layout-land"
            // as "layout".
            String type = folder.split("-")[0];
            String name = file.getFileName().toString();
            if (type.equals("values")) {
                Matcher m = VALUE.matcher(Files.readString(file, StandardCharsets.UTF_8));
                while (m.find()) {
                    String tag = m.group(1);
                    String resType = switch (tag) {
                        case "string-array", "integer-array" -> "array";
                        // An item's type comes from its type attribute. A style item with no type
                        // attribute gives null and is skipped below.
                        case "item" -> typeOf(m.group(2) + m.group(4));
                        default -> tag;
                    };
                    if (resType == null) continue;
                    // Ids declared in values files are kept apart so they can be listed first and
                    // left out of ids.xml.
                    if (resType.equals("id")) valueIds.add(m.group(3));
                    else add(defined, resType, m.group(3));
                }
                continue;
            }
            // The name ends at the first dot, so "ic_launcher.9.png" registers as "ic_launcher".
            add(defined, type, name.substring(0, name.indexOf('.')));
            // Every XML file outside values is scanned, including menus and drawables, not only
            // layouts.
            if (name.endsWith(".xml")) {
                Matcher m = NEW_ID.matcher(Files.readString(file, StandardCharsets.UTF_8));
                while (m.find()) layoutIds.add(m.group(1));
            }
        }
        // Removing ids already declared in values keeps ids.xml from declaring them a second time.
        layoutIds.removeAll(valueIds);
        for (String id : valueIds) add(defined, "id", id);
        for (String id : layoutIds) add(defined, "id", id);

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, String>> type : defined.entrySet()) {
            // Looked up by type name, the same key as the nested class name in R.java.
            Map<String, Integer> ids = r.get(type.getKey());
            for (Map.Entry<String, String> e : type.getValue().entrySet()) {
                Integer id = ids == null ? null : ids.get(e.getKey());
                // The exception aborts main before the writes at the end, so no overlay file is
                // produced.
                if (id == null) throw new IllegalStateException("not in R.java: " + type.getKey() + "/" + e.getKey());
                // The name written is the XML name, dots kept. An id of 2131165184 prints as
                // 0x7f070000.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type.getKey(), e.getValue(), id));
            }
        }
        pub.append("</resources>\n");
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Only ids that come from @+id alone are declared here.
        for (String id : layoutIds) idXml.append("  <item type=\"id\" name=\"").append(id).append("\" />\n");
        idXml.append("</resources>\n");
        Files.createDirectories(out);
        Files.writeString(out.resolve("public.xml"), pub);
        Files.writeString(out.resolve("ids.xml"), idXml);
    }

    /**
     * Returns null when the attributes carry no type="…".
     */
    private static String typeOf(String attributes) {
        Matcher m = TYPE_ATTR.matcher(attributes);
        return m.find() ? m.group(1) : null;
    }

    /**
     * The key is the R field form and the value is the XML form, e.g. style "Theme.App" is stored
     * under "Theme_App".
     */
    private static void add(Map<String, Map<String, String>> defined, String type, String xmlName) {
        defined.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(xmlName.replace('.', '_'), xmlName);
    }

    private static Map<String, Map<String, Integer>> readR(Path rJava) throws IOException {
        Map<String, Map<String, Integer>> r = new TreeMap<>();
        Map<String, Integer> current = null;
        // Field lines that come before the first class line are ignored, because current is still
        // null.
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                current = new TreeMap<>();
                r.put(c.group(1), current);
                continue;
            }
            Matcher f = FIELD.matcher(line);
            if (current != null && f.find()) current.put(f.group(1), Integer.valueOf(f.group(2)));
        }
        return r;
    }
}
