// Build step run by Maven (exec-maven-plugin) before compiling:
//  1. unpacks every AAR on the class path: classes.jar and libs/*.jar into target/classes (support-library names
//     jetified to AndroidX), res/ (rewritten so that Debian's aapt v1 accepts it) into target/aar/<name>/res;
//  2. runs aapt over src/main/res and the libraries' res: target/resources.ap_ (with src/main/assets) and R for the app
//     package and its extra packages; each library package gets an R trimmed to the symbols of its own R.txt;
//  3. writes com/android/tools/test_config.properties for Robolectric.
// Usage: java AndroidPrep.java <basedir> <targetdir> <app package> <extra packages, ':'-joined>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Steps run in a fixed order. Unpacking fills resDirs and libRTxt before aapt runs. aapt must
     * exit with 0 before any R is copied or trimmed. args[0] to args[2] are required; a missing
     * args[3] means no extra packages.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String appPackage = args[2];
        String extra = args.length > 3 ? args[3] : "";
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libRTxt = new LinkedHashMap<>();
        // artifacts.txt holds one class path joined by the platform path separator. Only entries
        // ending in ".aar" are handled here; plain jars are skipped.
        String cp = Files.readString(target.resolve("artifacts.txt")).trim();
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.endsWith(".aar")) continue;
            Path aar = Paths.get(entry);
            String name = aar.getFileName().toString().replace(".aar", "");
            Path out = target.resolve("aar").resolve(name);
            // AARs under an androidx/test path are unpacked into test-classes. They add no res
            // directory and no R.txt, so aapt never links their resources.
            boolean test = entry.contains("/androidx/test/");
            Path classesOut = test ? target.resolve("test-classes") : classes;
            String pkg = unpack(aar, out, classesOut);
            if (Files.isDirectory(out.resolve("res")) && !test) resDirs.add(out.resolve("res"));
            Path rtxt = out.resolve("R.txt");
            // LinkedHashMap keeps class-path order. A later AAR naming the same package replaces
            // the R.txt path but keeps the first position. An empty R.txt is left out.
            if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0 && !test) libRTxt.put(pkg, rtxt);
        }
        Path gen = target.resolve("generated-sources/r");
        Path full = target.resolve("aapt-r");
        // Both trees are wiped on each run, so no R file is left from a package that has left the
        // class path.
        deleteTree(gen);
        deleteTree(full);
        Files.createDirectories(gen);
        Files.createDirectories(full);
        // -m makes aapt create package directories under -J. -f overwrites resources.ap_.
        // --auto-add-overlay lets a later -S directory add resources the earlier ones lack. The -S
        // order is src/main/res first, then each library's res in class-path order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "29",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", full.toString(), "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", extra));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log. A non-zero exit stops the step before
        // gen is filled.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // App packages: the full R. Library packages: R trimmed to their own R.txt.
        Path appR = full.resolve(appPackage.replace('.', '/')).resolve("R.java");
        List<String> appPackages = new ArrayList<>(List.of(appPackage));
        if (!extra.isEmpty()) appPackages.addAll(Arrays.asList(extra.split(":")));
        // If aapt wrote no R.java for a listed package, Files.copy throws and the build fails.
        for (String pkg : appPackages) {
            Path src = full.resolve(pkg.replace('.', '/')).resolve("R.java");
            Path dst = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(dst.getParent());
            Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
        }
        Map<String, Map<String, String>> fields = parseR(Files.readString(appR));
        for (Map.Entry<String, Path> e : libRTxt.entrySet()) {
            // A library whose package is also an app or extra package already has the full R in
            // gen. A trimmed one would overwrite it.
            if (appPackages.contains(e.getKey())) continue;
            writeTrimmedR(e.getKey(), e.getValue(), fields, gen);
        }
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The three paths are resolved against base and target as given, so they are absolute only
        // if those arguments are.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** Unpacks one AAR (once); returns the package its manifest names. */
    static String unpack(Path aar, Path out, Path classes) throws IOException {
        // ".done" is written only after extraction ends. An interrupted unpack is therefore
        // deleted and redone whole.
        Path done = out.resolve(".done");
        if (!Files.exists(done)) {
            deleteTree(out);
            Files.createDirectories(out);
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
                    String n = ze.getName();
                    if (ze.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // The nested jar is read into memory first. unzip closes the stream it
                        // gets, and that must not close the outer AAR stream.
                        unzip(new ByteArrayInputStream(zin.readAllBytes()), classes);
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        // dir is the folder directly under res/; for example,
                        // "res/values-v31/values.xml" gives "values-v31". A file placed directly
                        // in res/, R.txt and the manifest all give "".
                        String dir = n.startsWith("res/") ? n.substring(4, n.indexOf('/', 4) < 0 ? 4 : n.indexOf('/', 4)) : "";
                        if (tooNew(dir)) continue;
                        Path f = out.resolve(n);
                        Files.createDirectories(f.getParent());
                        byte[] data = zin.readAllBytes();
                        // Only XML under res/ is rewritten; other files, such as images, are
                        // copied byte for byte.
                        if (n.startsWith("res/") && n.endsWith(".xml")) data = rewrite(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(f, data);
                    }
                }
            }
            Files.writeString(done, "");
        } else if (!Files.exists(classes.resolve(".aar-" + out.getFileName()))) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry ze : Collections.list(z.entries())) {
                    String n = ze.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) unzip(z.getInputStream(ze), classes);
                }
            }
        }
        Files.createDirectories(classes);
        // The marker is written on both paths. A later run then skips class extraction unless the
        // classes directory loses it.
        Files.writeString(classes.resolve(".aar-" + out.getFileName()), "");
        Path manifest = out.resolve("AndroidManifest.xml");
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the manifest text. With none, the method returns null
        // and the AAR's R.txt is not recorded.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Resource folders for API levels above the framework table aapt links against (29). */
    static boolean tooNew(String dir) {
        // Only the first -vN qualifier counts. "values-v31" gives 31 > 29, so it is skipped;
        // "drawable-v21" and folders with no -v qualifier are kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(dir);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
                // META-INF is left out, but for Kotlin's module files (top-level and extension functions)
                if (ze.isDirectory() || (ze.getName().startsWith("META-INF/") && !ze.getName().endsWith(".kotlin_module"))) continue;
                Path f = dest.resolve(ze.getName());
                Files.createDirectories(f.getParent());
                byte[] data = zin.readAllBytes();
                // Only .class entries go through jetify; other resources from the jar are written
                // unchanged.
                Files.write(f, ze.getName().endsWith(".class") ? jetify(data) : data);
            }
        }
    }

    /** The rewrites aapt v1 needs on library resources. */
    static String rewrite(String name, String xml) {
        // Matched by path fragment, so "/values" also covers qualified folders such as
        // values-night.
        if (name.contains("/values")) {
            // Both the empty-element and the open/close forms of <id name="x"> become <item
            // type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // A percent dimen such as <dimen name="w">50%</dimen> becomes a fraction item with the
            // same value.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"fraction\">$2</item>");
            // The format attribute is dropped only from attrs in the android: namespace. There are
            // two patterns because format may come before or after name.
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            // an attr repeated inside one declare-styleable: keep the first
            Matcher ds = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(xml);
            StringBuilder sb = new StringBuilder();
            // Each declare-styleable body is scanned on its own with a fresh seen set. A duplicate
            // attr, whether empty-element or with a body, is replaced by empty text.
            while (ds.find()) {
                Set<String> seen = new HashSet<>();
                Matcher at = Pattern.compile("<attr name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(ds.group(2));
                StringBuilder body = new StringBuilder();
                while (at.find()) at.appendReplacement(body, Matcher.quoteReplacement(seen.add(at.group(1)) ? at.group() : ""));
                at.appendTail(body);
                ds.appendReplacement(sb, Matcher.quoteReplacement(ds.group(1) + body + ds.group(3)));
            }
            ds.appendTail(sb);
            xml = sb.toString();
        } else if (name.contains("/layout")) {
            // A layout's @id/ reference becomes @+id/, so aapt creates the id when no values file
            // declares it.
            xml = xml.replaceAll("\"@id/", "\"@+id/");
        }
        // Uses the dotted form, so it changes class names written in XML, such as view tags, in
        // every resource file, not only in layouts.
        for (String[] m : JETIFIER) xml = xml.replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
        return xml;
    }

    /**
     * What the Android build's Jetifier does for a support-library AAR (material-dialogs 0.9) in an AndroidX app:
     * the support classes it names are the AndroidX ones on the class path. Class files: the names in their constant
     * pool; layouts: the view tags.
     */
    static final String[][] JETIFIER = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
            {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
            {"android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"},
            {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
            {"android/support/v4/content/res/ResourcesCompat", "androidx/core/content/res/ResourcesCompat"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
    };

    /**
     * The Latin-1 scan finds the prefix in raw bytes without parsing. Class files that cannot hold
     * a support name are returned as they are.
     */
    static byte[] jetify(byte[] cls) throws IOException {
        if (!new String(cls, StandardCharsets.ISO_8859_1).contains("android/support/")) return cls;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number and the version. The constant pool count is one more than its
        // entries, which are numbered from 1.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                // Tag 1 is a Utf8 entry. readUTF and writeUTF use the class file's modified UTF-8
                // with a two-byte length. A descriptor such as
                // "Landroid/support/v7/widget/RecyclerView$Adapter;" is rewritten by substring, so
                // inner classes follow the outer class.
                String utf = in.readUTF();
                for (String[] m : JETIFIER) utf = utf.replace(m[0], m[1]);
                out.writeUTF(utf);
            } else {
                int size = switch (tag) {
                    case 7, 8, 16, 19, 20 -> 2;
                    case 15 -> 3;
                    case 3, 4, 9, 10, 11, 12, 17, 18 -> 4;
                    case 5, 6 -> 8;
                    default -> throw new IOException("Unknown constant pool tag " + tag);
                };
                byte[] b = new byte[size];
                in.readFully(b);
                out.write(b);
                // Long and double entries (tags 5 and 6) take two pool slots, so the index skips
                // one.
                if (size == 8) i++;
            }
        }
        // Only the constant pool changes size. Everything after it refers to the pool by index, so
        // it is copied unchanged.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    /** type -> (name -> declaration) for every field of the aapt-made R. */
    static Map<String, Map<String, String>> parseR(String r) {
        Map<String, Map<String, String>> out = new HashMap<>();
        // Relies on aapt's layout: nested classes indented four spaces and closed by "\n    }".
        // The field pattern spans lines, so multi-line int[] styleable initializers are kept
        // whole.
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(r);
        while (cls.find()) {
            Map<String, String> f = new LinkedHashMap<>();
            Matcher fm = Pattern.compile("public static final (int(?:\\[\\])?) (\\w+)\\s*=(.*?);", Pattern.DOTALL).matcher(cls.group(2));
            while (fm.find()) f.put(fm.group(2), "        public static final " + fm.group(1) + " " + fm.group(2) + " =" + fm.group(3) + ";");
            out.put(cls.group(1), f);
        }
        return out;
    }

    /**
     * An R.txt line such as "int id title 0x7f0a0001" gives type "id" and name "title". The R.txt
     * value is ignored, and the declaration is taken from the app's R. Symbols missing from it are
     * dropped. TreeMap orders the classes by type; fields keep R.txt order.
     */
    static void writeTrimmedR(String pkg, Path rtxt, Map<String, Map<String, String>> fields, Path gen) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.trim().split("\\s+");
            // Blank or short lines have fewer than three tokens and are skipped.
            if (p.length < 3) continue;
            String decl = fields.getOrDefault(p[1], Map.of()).get(p[2]);
            if (decl != null) byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n");
            for (String d : e.getValue()) sb.append(d).append('\n');
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path dst = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(dst.getParent());
        Files.writeString(dst, sb.toString());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parent directories, so each
            // directory is empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
