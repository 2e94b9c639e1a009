// Build step that Maven runs (antrun) before compiling: jetifies the support-library AARs, puts the
// classes of every AAR on the class path and has Debian's aapt make R, each library's R and the
// resource APK from the app's res and the AARs' res.
// Arguments: AAR folder, target folder, manifest, app res, framework-res.apk, AARs to jetify.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        // The indexes follow the argument order given above; a missing argument throws
        // ArrayIndexOutOfBoundsException before anything is written.
        Path aars = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        // Entries are name prefixes, so "appcompat" selects "appcompat-1.0.0.aar".
        List<String> toJetify = Arrays.asList(args[5].split(","));
        // Created up front because the jetifier writes its output files into this folder.
        Path jetified = target.resolve("jetified");
        Files.createDirectories(jetified);

        // Jetified AARs are entered in libraries by their output path, which exists only after the
        // transform below has run.
        Set<FileMapping> mappings = new HashSet<>();
        List<Path> libraries = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : files) {
                String name = aar.getFileName().toString();
                if (toJetify.stream().anyMatch(name::startsWith)) {
                    Path out = jetified.resolve(name);
                    mappings.add(new FileMapping(aar.toFile(), out.toFile()));
                    libraries.add(out);
                } else {
                    libraries.add(aar);
                }
            }
        }
        // Every selected AAR is transformed in one call, before the loop below unzips from the
        // paths in libraries.
        Processor.Companion
                .createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(mappings, true, false);

        // -m creates the package folders under the -J folder. The app's res is the first -S; each
        // library's res is added after it.
        List<String> aapt = new ArrayList<>(Arrays.asList(
                "aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", args[2], "-S", args[3]));
        List<String> packages = new ArrayList<>();
        Path classes = target.resolve("classes");
        // Takes the first package attribute in the manifest, e.g. package="androidx.core" gives
        // androidx.core.
        Pattern packageAttribute = Pattern.compile("package=\"([^\"]+)\"");
        for (Path aar : libraries) {
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            List<Path> jars = new ArrayList<>();
            // classes.jar and every jar under libs go into one shared classes folder, where a
            // later jar overwrites an earlier entry with the same path.
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    libs.forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                // An AAR without classes.jar is skipped here and not failed.
                if (Files.exists(jar)) {
                    unzip(jar, classes);
                }
            }
            // A library without a res folder adds no -S.
            if (Files.isDirectory(dir.resolve("res"))) {
                aapt.addAll(Arrays.asList("-S", dir.resolve("res").toString()));
            }
            // readString throws if the AAR has no AndroidManifest.xml. A manifest without a
            // package attribute adds no R package.
            Matcher m = packageAttribute.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
        Path generated = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(generated);
        // --extra-packages joins the library packages with colons, e.g.
        // "androidx.core:androidx.appcompat", so aapt writes an R class for each of them too.
        aapt.addAll(Arrays.asList("-I", args[4], "-J", generated.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the build log. waitFor blocks until it exits, and a
        // nonzero code fails the build.
        int exit = new ProcessBuilder(aapt).inheritIO().start().waitFor();
        if (exit != 0) {
            throw new IllegalStateException("aapt failed: " + exit);
        }
    }

    /**
     * Extracts every file entry under into, making parent folders as needed and replacing files
     * already there, so a rerun overwrites the earlier output.
     */
    static void unzip(Path zip, Path into) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream entries = new ZipInputStream(in)) {
            for (ZipEntry e; (e = entries.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName());
                // Directory entries are skipped; the folders come from the createDirectories call
                // for each file.
                if (e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // The copy reads only up to the end of the current entry, and it leaves the zip
                // stream open so the loop can go on to the next entry.
                Files.copy(entries, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
