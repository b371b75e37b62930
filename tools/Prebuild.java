/*
 * Unpacks every AAR under target/aar/<scope>, copies the .class entries of its jars into the
 * matching classes folder, and records each non-empty res folder with the package named in its
 * manifest. main then orders those folders with rank, runs one aapt command with the project's own
 * res ahead of them, and throws if aapt exits nonzero. The Robolectric properties file is written
 * only after aapt succeeds.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling: unpacks the AARs that maven-dependency-plugin copied to
 * target/aar, puts their classes on the class path (test-scope ones on the test class path), runs
 * aapt once for R.java and the resource APK, and writes Robolectric's test_config.properties.
 */
public class Prebuild {
    /** aapt overlays: the leftmost -S wins, so a library comes before the libraries it depends on. */
    static final List<String> RES_ORDER = Arrays.asList("design", "cardview", "recyclerview", "transition",
            "support-media-compat", "library-1.4.2", "core-0.9.6.0", "appcompat", "coordinatorlayout", "support-compat");

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory and args[1] the build output directory; both are
        // required.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        Path unpacked = target.resolve("aar-unpacked");
        // Both maps are keyed by AAR file name, so a name found in two scopes keeps the path from
        // the later scope.
        Map<String, Path> resDirs = new TreeMap<>();
        Map<String, String> packages = new TreeMap<>();
        for (String scope : new String[]{"compile", "runtime", "provided", "system", "test"}) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            // The test scope feeds test-classes; every other scope feeds classes.
            Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            try (DirectoryStream<Path> aars = Files.newDirectoryStream(dir, "*.aar")) {
                for (Path aar : aars) {
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path out = unpacked.resolve(name);
                    unzip(aar, out, null);
                    for (Path jar : jarsOf(out)) unzip(jar, classes, ".class");
                    Path res = out.resolve("res");
                    // Only a res folder holding at least one entry is passed to aapt or has its
                    // package recorded.
                    if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                        resDirs.put(name, res);
                        // Takes the first package attribute in the AAR's manifest; if none
                        // matches, the res folder is still used but adds no extra package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), "UTF-8"));
                        if (m.find()) packages.put(name, m.group(1));
                    }
                }
            }
        }
        List<String> ordered = new ArrayList<>(resDirs.keySet());
        // The sort is stable, so names that match no RES_ORDER entry all rank last and keep the
        // alphabetical order of the TreeMap keys.
        ordered.sort(Comparator.comparingInt(Prebuild::rank));
        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        // src/main/res is the first -S, so its resources override those of every library.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String name : ordered) {
            cmd.add("-S");
            cmd.add(resDirs.get(name).toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.add("--extra-packages");
        // The TreeSet drops duplicate packages and sorts them before they are joined with colons.
        cmd.add(String.join(":", new TreeSet<>(packages.values())));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + target.resolve("resources.ap_")));
    }

    static int rank(String name) {
        // Returns the index of the first RES_ORDER entry that appears right after a dot or hyphen;
        // for example "x-design-1" gives 0, and a name matching nothing gives 10.
        for (int i = 0; i < RES_ORDER.size(); i++) if (name.contains("." + RES_ORDER.get(i)) || name.contains("-" + RES_ORDER.get(i))) return i;
        return RES_ORDER.size();
    }

    static List<Path> jarsOf(Path aar) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is optional; extra jars under libs are added after it.
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        Path libs = aar.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
            for (Path j : s) jars.add(j);
        }
        return jars;
    }

    static void unzip(Path zip, Path out, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // A null suffix copies every file entry; ".class" keeps only class files.
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix))) continue;
                Path f = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, such as ones starting with "../", are
                // skipped.
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                // REPLACE_EXISTING lets reruns succeed, and when several jars hold the same class,
                // the last one unpacked wins.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
