// Build helper, run by maven-antrun-plugin at generate-sources with `java AarTool.java`.
// Maven puts no AAR on a class path: this unpacks each AAR that dependency:copy-dependencies
// copied (classes.jar and libs/*.jar into target/classes, the test-only ones into
// target/test-classes) and runs aapt for R and the resource apk that Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {
    /**
     * Expects three arguments: args[0] is the project base directory, args[1] the build output
     * directory, and args[2] the framework resource package that aapt gets with -I.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path mainAars = target.resolve("aars-main"), allAars = target.resolve("aars");
        Path unpacked = target.resolve("aar-unpacked");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : list(allAars)) {
            Path rel = allAars.relativize(aar);
            // The aars directory holds every copied AAR and aars-main holds only the main-scope
            // ones, so an AAR counts as main exactly when the same relative path also exists under
            // aars-main.
            boolean main = Files.exists(mainAars.resolve(rel));
            // Flattens the relative path into a single directory name, e.g. com/x/lib.aar unpacks
            // into aar-unpacked/com_x_lib.aar, so AARs from different subdirectories never share a
            // folder.
            Path dir = unpacked.resolve(rel.toString().replace('/', '_'));
            // The .done marker is created only after the AAR and all its jars are extracted, so
            // later runs skip finished AARs, while a run that failed midway is redone.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(Files.newInputStream(aar), dir, null);
                Path out = target.resolve(main ? "classes" : "test-classes");
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                // META-INF/ entries are skipped so that one jar's manifest or signature files
                // don't overwrite another's in the shared classes directory; other same-named
                // entries are replaced by the jar extracted later.
                for (Path jar : jars) unzip(Files.newInputStream(jar), out, "META-INF/");
                Files.createFile(dir.resolve(".done"));
            }
            // Test-only AARs contribute classes but no resource directories or packages to the
            // aapt run.
            if (!main) continue;
            Path res = dir.resolve("res");
            // Empty res directories are left out of the -S list.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res.toString());
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Takes the first package attribute in the manifest text; a manifest without one
                // adds nothing.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -m creates package directories under the -J output for R.java, -f overwrites existing
        // output, and --auto-add-overlay lets the library resource directories add resources the
        // app's own directory lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        // Asks aapt to write an R class for each library package as well; the TreeSet dedupes the
        // names and sorts them before they are joined with ':'.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit code stops the build with an exception; aapt's output is already
        // shown through inheritIO.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Walks the directory recursively; the sorted order makes unpacking, and therefore which jar's
     * duplicate class wins, the same on every run. A missing directory yields an empty list.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unzip(InputStream in, Path out, String skipPrefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                Path to = out.resolve(e.getName()).normalize();
                // Drops any entry whose normalized path leaves the output directory, such as one
                // named ../x.
                if (!to.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
