/*
 * Turns the Android library archives staged under target/aars into inputs for Robolectric tests.
 * Their class jars are expanded into the main or test class output, and their res trees are copied
 * under target/aar-res and added to aapt as extra resource folders. main builds the aapt command
 * while it walks the archives, so the library folders follow the project's own res folder in
 * directory-listing order. A single aapt run then writes R sources and the resource apk. The
 * properties file written last points Robolectric at the manifest, that apk and the package for R.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The build step that Gradle's Android plugin would do, with the JDK and Debian's aapt only:
 * unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into the class
 * path, res into target/aar-res), runs aapt once to make R and the resource apk, and writes
 * Robolectric's test_config.properties. Run as: java tools/PrepareAndroid.java BASEDIR
 */
public class PrepareAndroid {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File target = new File(base, "target");
        File resWork = new File(target, "aar-res");
        // -f overwrites old outputs, and -m puts R.java under package folders in the -J folder.
        // --auto-add-overlay lets later -S folders add resources missing from earlier ones. aapt
        // gives the first matching -S folder precedence, so the project's res wins over library
        // copies.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", new File(base, "src/main/AndroidManifest.xml").getPath(), "-I", FRAMEWORK,
                "-S", new File(base, "src/main/res").getPath()));
        List<String> packages = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            File[] aars = new File(target, "aars/" + scope).listFiles();
            // A scope with no staged folder makes listFiles give null, and that scope is skipped.
            if (aars == null) continue;
            File classes = new File(target, scope.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                // copy-dependencies puts the main AARs among the test ones too
                if (scope.equals("test") && new File(target, "aars/main/" + aar.getName()).exists()) continue;
                // Each archive gets its own folder named after the file without .aar, so archives'
                // res trees never mix: core-1.0.aar goes to target/aar-res/core-1.0.
                File res = new File(resWork, aar.getName().replace(".aar", ""));
                String pkg = unpack(aar, classes, res);
                // unpack only creates res/ when the archive has res files, so archives without
                // resources add no -S.
                if (new File(res, "res").isDirectory()) {
                    command.add("-S");
                    command.add(new File(res, "res").getPath());
                }
                if (pkg != null) packages.add(pkg);
            }
        }
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        File apk = new File(target, "paymentkit-res.apk");
        // Packages are joined with colons (a:b), and aapt writes the R class again under each one
        // so library code finds its ids. The flag is left out when no archive had a non-empty
        // R.txt.
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        command.addAll(List.of("-J", rDir.getPath(), "-F", apk.getPath()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // Any non-zero exit stops the run before the properties file is written, so no config
        // points at a missing or stale apk.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);

        // The file sits under test-classes so it is on the test class path at com/android/tools.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String text = "android_merged_manifest=" + new File(base, "src/main/AndroidManifest.xml").getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=tw.com.lanrifen.paymentkit\n";
        Files.writeString(config.toPath(), text);
    }

    /** Unpacks one AAR; returns its manifest package when its R.txt is not empty, else null. */
    static String unpack(File aar, File classes, File resOut) throws IOException {
        // The manifest starts empty, so an archive without a manifest fails the package match and
        // gives null.
        String manifest = "";
        boolean hasR = false;
        try (ZipFile zip = new ZipFile(aar)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                try (InputStream in = zip.getInputStream(entry)) {
                    // The main classes.jar and any jar under libs/ are expanded into the same
                    // class folder, and a later file with the same path overwrites an earlier one.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unjar(in, classes);
                    } else if (name.startsWith("res/")) {
                        byte[] data = in.readAllBytes();
                        if (name.startsWith("res/values") && name.endsWith(".xml")) {
                            // aapt v1 does not read aapt2's short form of an id resource.
                            String xml = new String(data, StandardCharsets.UTF_8);
                            // For example, <id name="btn"/> becomes <item type="id" name="btn"/>.
                            // Only the self-closing form with a double-quoted name is matched.
                            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                            data = xml.getBytes(StandardCharsets.UTF_8);
                        }
                        write(new File(resOut, name), data);
                    } else if (name.equals("R.txt")) {
                        // Only whether R.txt has any bytes matters here.
                        hasR = in.readAllBytes().length > 0;
                    } else if (name.equals("AndroidManifest.xml")) {
                        manifest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        // The first package attribute in the manifest text is taken, and only when R.txt had
        // content. A missing manifest, attribute or R content gives null.
        return hasR && m.find() ? m.group(1) : null;
    }

    static void unjar(InputStream jar, File out) throws IOException {
        // The stream is left unclosed. The caller's try-with-resources closes the entry stream
        // under it.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // The jar's own manifest is skipped, so no META-INF/MANIFEST.MF from a library lands
            // in the class folder.
            if (!e.isDirectory() && !e.getName().equals("META-INF/MANIFEST.MF")) {
                write(new File(out, e.getName()), zin.readAllBytes());
            }
        }
    }

    static void write(File file, byte[] data) throws IOException {
        // Missing parent folders are created first, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
