/*
 * Prepares resources and library classes so the app's unit tests can compile and run against them.
 * main compares a stamp file with the newest input time and, when nothing changed, only rewrites
 * the test config. Otherwise it unpacks every AAR, rewrites the copied library XML, runs aapt once
 * over the app's res and all library res folders, then patches the generated R and writes one R
 * per library package. rewriteStyleables runs on values files during the rewrite pass and
 * putBackLStar on the app's R after linking. The stamp is written last, so any failure leaves the
 * next run to redo everything.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android step, run by the pom before compiling (java AndroidResources.java BASEDIR FRAMEWORK_APK).
 * <ul>
 *   <li>unpacks each AAR in target/aars: its classes onto the class path (target/classes, or
 *   target/test-classes for androidx.test), its res/ into target/aar-res with the rewrites that
 *   Debian's aapt (v1) needs;</li>
 *   <li>links the app's res (first) with the libraries' res as overlays, writing the app's R, one R per
 *   library package and target/resources.ap_;</li>
 *   <li>writes com/android/tools/test_config.properties, through which Robolectric finds them.</li>
 * </ul>
 */
public class AndroidResources {
    /**
     * aapt generates R.java under this package. Library R classes extend this R's nested classes,
     * and a library declaring this same package gets no R of its own.
     */
    static final String APP_PACKAGE = "co.uk.blacks";
    /**
     * Matches an API-level qualifier at the end of a res folder name. values-v31 yields 31,
     * values-v21 yields 21, and values-night has no match.
     */
    static final Pattern QUALIFIER_VERSION = Pattern.compile("-v(\\d+)$");
    /**
     * DOTALL lets a macro body span lines, and the lazy body stops at the first closing macro tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
    /**
     * Group 1 is the opening tag, group 2 the styleable's name, group 3 the body and group 4 the
     * closing tag, so the body can be rebuilt between the unchanged tags.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches one attr, self-closed or with a body up to the nearest closing attr tag; group 1 is
     * the name used to spot repeats.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Matches only the opening attr tag, so format can be stripped without touching enum or flag
     * children.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    /**
     * The id putBackLStar inserts into the ColorStateListItem array, positioned by numeric
     * comparison with the ids already there.
     */
    static final int LSTAR = 0x01010647;

    /**
     * Takes the base directory and the framework resources aapt links against. The base is made
     * absolute, so every derived path, including those in the test config, is absolute.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String framework = args[1];
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");
        Path appRes = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path assets = base.resolve("src/main/assets");
        Path libRes = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Path stamp = target.resolve("aar-res/.stamp");

        // Sorted so AARs are unpacked in the same order every run; a later AAR's class files
        // replace an earlier one's of the same name.
        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // Includes this script's own file, so editing it forces a full rebuild just as changed
        // res, manifest or AARs do.
        long newest = Math.max(newestIn(appRes), Math.max(Files.getLastModifiedTime(manifest).toMillis(), newestIn(aars)));
        newest = Math.max(newest, Files.getLastModifiedTime(base.resolve("buildtools/AndroidResources.java")).toMillis());
        // Skips the work only when the stamp, the resource package and the classes directory all
        // exist and the stamp is at least as new as every input.
        if (Files.exists(stamp) && Files.exists(apk) && Files.exists(target.resolve("classes"))
                && Files.getLastModifiedTime(stamp).toMillis() >= newest) {
            writeTestConfig(target, manifest, apk, assets);
            return;
        }

        // Clears the previous run's library res and generated R sources, so resources from a
        // removed AAR don't linger; target/classes is left as it is.
        deleteTree(libRes);
        deleteTree(gen);
        Files.createDirectories(gen);
        // The TreeSet drops duplicate manifest packages and orders the R files written from them.
        Set<String> packages = new TreeSet<>();
        // Maps each macro name to its trimmed body across all libraries; a later definition of the
        // same name replaces an earlier one.
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // The name is the file name without .aar and also names its folder under aar-res. Test
            // AARs give classes only, to test-classes; their res is never copied or linked.
            boolean test = name.startsWith("androidx.test.");
            Path classes = target.resolve(test ? "test-classes" : "classes");
            Path res = libRes.resolve(name).resolve("res");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unpackJar(zip.getInputStream(e), classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                        // Only the first package attribute found counts.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        if (m.find()) packages.add(m.group(1));
                    } else if (n.startsWith("res/") && !test) {
                        // Takes the folder directly under res/, for example values-v31 from
                        // res/values-v31/values.xml.
                        String folder = n.split("/")[1];
                        Matcher v = QUALIFIER_VERSION.matcher(folder);
                        // Folders qualified for API 30 or higher are left out entirely; values-v31
                        // is skipped, values-v29 is copied.
                        if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // Only AARs that actually had resources copied take part in rewriting and linking.
            if (Files.isDirectory(res)) resDirs.add(res);
        }

        // Rewrites: first collect material's macros, then rewrite every xml file.
        for (Path res : resDirs) {
            // All macros are gathered before any file is rewritten, because a file in one library
            // may use a macro defined in another.
            for (Path f : xmlFiles(res)) {
                if (!isValues(f)) continue;
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path res : resDirs) {
            for (Path f : xmlFiles(res)) {
                String xml = Files.readString(f);
                String out = xml;
                // Runs up to three rounds, since a macro's body may refer to another macro. The
                // loop stops early once no reference is left; anything still unresolved stays as
                // written.
                for (int i = 0; i < 3 && out.contains("@macro/"); i++) {
                    for (Map.Entry<String, String> e : macros.entrySet()) {
                        // Replaces a reference only when a less-than sign or a double quote
                        // follows it, which ends element text or an attribute value. This keeps
                        // macro a from matching inside a reference to macro ab.
                        out = out.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                                .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
                    }
                }
                if (isValues(f)) {
                    out = MACRO.matcher(out).replaceAll("");
                    out = ID.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    out = PERCENT_DIMEN.matcher(out).replaceAll("<item type=\"dimen\" name=\"$1\">$2</item>");
                    out = rewriteStyleables(out);
                } else {
                    // Outside values files, every quoted @id/ reference becomes @+id/, so linking
                    // creates any id that no values file declares.
                    out = out.replace("\"@id/", "\"@+id/");
                }
                if (!out.equals(xml)) Files.writeString(f, out);
            }
        }

        // The app's res comes first and each library's res follows as an overlay.
        // --auto-add-overlay lets overlays add resources the app lacks, -m creates package
        // directories under -J, and --non-constant-id keeps the R ids from being compile-time
        // constants.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--non-constant-id",
                "--auto-add-overlay", "-M", manifest.toString(), "-I", framework,
                "-J", gen.toString(), "-F", apk.toString(), "-S", appRes.toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // aapt's output goes straight to this console. A non-zero exit throws before the stamp is
        // written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path r = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Nested classes lose final so the library R classes written below can extend them.
        String rJava = Files.readString(r).replace("public static final class", "public static class");
        rJava = putBackLStar(rJava);
        Files.writeString(r, rJava);
        // Collects the names of the app R's nested classes from the patched source; each library R
        // mirrors them.
        List<String> nested = new ArrayList<>();
        Matcher cm = Pattern.compile("public static class (\\w+)").matcher(rJava);
        while (cm.find()) nested.add(cm.group(1));
        // aapt already generated the app's own R, and a subclass R written for it would overwrite
        // that file.
        packages.remove(APP_PACKAGE);
        for (String pkg : packages) {
            // For every nested class of the app's R, each library R declares an empty subclass.
            // pkg.R.string.x then resolves to the static field inherited from the app's R.
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String n : nested) {
                sb.append("    public static class ").append(n).append(" extends ").append(APP_PACKAGE)
                        .append(".R.").append(n).append(" {}\n");
            }
            sb.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
        // The test config is written before the stamp, so a present stamp always follows a
        // complete run.
        writeTestConfig(target, manifest, apk, assets);
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, "");
    }

    /** Drops format= on android: attrs, a repeated attr and android:lStar inside each declare-styleable. */
    static String rewriteStyleables(String xml) {
        // Rebuilds the document block by block with appendReplacement, leaving text outside
        // styleables unchanged.
        Matcher m = STYLEABLE.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // First pass: an opening attr tag naming an android: attribute loses its format
            // attribute, so android:color with format color keeps only its name.
            Matcher t = ATTR_TAG.matcher(m.group(3));
            StringBuilder fb = new StringBuilder();
            while (t.find()) {
                String tag = t.group();
                if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
                // quoteReplacement keeps any dollar sign or backslash in the tag literal.
                t.appendReplacement(fb, Matcher.quoteReplacement(tag));
            }
            t.appendTail(fb);
            String body = fb.toString();
            // Starts empty for each styleable, so only repeats within one block are dropped.
            Set<String> seen = new HashSet<>();
            Matcher a = STYLEABLE_ATTR.matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                // Keeps the first attr of each name and drops later ones. In ColorStateListItem,
                // android:lStar is dropped even the first time, and putBackLStar adds it back to R
                // after linking.
                boolean drop = !seen.add(a.group(1))
                        || (m.group(2).equals("ColorStateListItem") && a.group(1).equals("android:lStar"));
                a.appendReplacement(nb, drop ? "" : Matcher.quoteReplacement(a.group()));
            }
            a.appendTail(nb);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + nb + m.group(4)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** aapt can't link android:lStar (API 31): put it back into R.styleable.ColorStateListItem. */
    static String putBackLStar(String r) {
        // Accepts the array with or without final; without the array, the source comes back
        // unchanged.
        Matcher arr = Pattern.compile("(public static (?:final )?int\\[\\] ColorStateListItem = \\{)([^}]*)(\\};)").matcher(r);
        if (!arr.find()) return r;
        // Trims each id and drops empty pieces, such as one left by a trailing comma.
        List<String> ids = Arrays.stream(arr.group(2).split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
        // Places LSTAR before the first id not below it, keeping ascending ids ascending;
        // Long.decode reads the 0x form. With two ids below LSTAR and one above, at ends as 2.
        int at = 0;
        while (at < ids.size() && Long.decode(ids.get(at)) < LSTAR) at++;
        ids.add(at, "0x01010647");
        r = r.substring(0, arr.start()) + arr.group(1) + "\n            " + String.join(", ", ids) + "\n        "
                + arr.group(3) + r.substring(arr.end());
        // Shifts the index fields to match the grown array. With at 2, indexes 0 and 1 stay and
        // index 2 becomes 3. The pattern matches only fields declared without final.
        Matcher idx = Pattern.compile("public static int ColorStateListItem_(\\w+) = (\\d+);").matcher(r);
        StringBuilder sb = new StringBuilder();
        while (idx.find()) {
            int i = Integer.parseInt(idx.group(2));
            idx.appendReplacement(sb, "public static int ColorStateListItem_" + idx.group(1) + " = " + (i >= at ? i + 1 : i) + ";");
        }
        idx.appendTail(sb);
        // The new index field goes just before the first existing ColorStateListItem_ field.
        int end = sb.indexOf("public static int ColorStateListItem_");
        sb.insert(end, "public static int ColorStateListItem_android_lStar = " + at + ";\n        ");
        return sb.toString();
    }

    /**
     * Writes the manifest, the linked resource package, the assets directory and the app package,
     * one property per line. The assets line is written even when that directory doesn't exist.
     */
    static void writeTestConfig(Path target, Path manifest, Path apk, Path assets) throws IOException {
        Path out = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(out.getParent());
        Files.writeString(out, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Files.copy reads the ZipInputStream only to the end of the current entry, so each entry
     * lands in its own file. Entries under META-INF are skipped, and existing files are replaced.
     */
    static void unpackJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * True for files directly in any folder whose name starts with values, qualified ones such as
     * values-night included.
     */
    static boolean isValues(Path f) {
        return f.getParent().getFileName().toString().startsWith("values");
    }

    /**
     * Lists every .xml file under dir at any depth, collected before the walk's stream is closed.
     */
    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /**
     * Returns the latest modification time, in milliseconds, of dir and everything beneath it. A
     * missing dir gives 0, so it never forces a rebuild by itself.
     */
    static long newestIn(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }

    /**
     * Reverse sorted order puts every child before its parent directory, so each directory is
     * empty when deleted; a missing dir does nothing.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
