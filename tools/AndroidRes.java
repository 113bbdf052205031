/*
 * Runs once per build as a command-line step, and its stages must keep their order because later
 * ones read state that earlier ones fill in. The framework symbol set fw is loaded from aapt's
 * dump before any resource is copied, since fixValues, fixXmlFile and unknownFwRef all test names
 * against it. Macros are likewise gathered from every AAR and from the app before the first copy,
 * so a reference can be expanded in any file. Copying records every @+id name in declaredIds and
 * every rewrite in warnings, and both are written out only after all directories are done.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build-time Android resource step for a Maven build without the Android SDK (run with the JDK's
 * source launcher: java tools/AndroidRes.java ...).
 *
 * 1. Unzips the AARs that dependency:copy put in --aar-dir (name order = overlay priority) and
 *    copies their res/ into --work, rewritten so that Debian's aapt (aapt1, platform 29) takes
 *    it: drops res dirs qualified -vNN above the framework level, inlines and removes <macro>,
 *    rewrites <id name> to <item type="id">, strips format from redeclared android: attrs, renames
 *    android: attrs the framework lacks (android:lStar -> local attr android_lStar, same R field
 *    name), drops style items/attributes naming such attrs, and extracts inline <aapt:attr>
 *    resources into files of their own.
 * 2. Finds which R classes the AAR bytecode uses (pkg/R$...), and runs
 *    aapt package -m --auto-add-overlay --extra-packages ... -I framework-res.apk
 *    writing R.java (--gen) and the resource APK (--apk).
 * 3. Compiles the R classes into --classes (so kotlinc and javac see them as binaries) and writes
 *    com/android/tools/test_config.properties for Robolectric (--test-config-dir).
 * 4. Copies the classes of every AAR's classes.jar and libs/*.jar into --classes (and those under
 *    --test-aar-dir into --test-classes): Maven resolves the whole class path of a build before its
 *    first plugin runs, so jars unpacked during the build can't be dependencies; the output
 *    directories are the class-path entries that kotlinc, javac and surefire all get.
 */
public class AndroidRes {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  /**
   * Matches an API qualifier segment such as -v31 in values-night-v31; the lookahead requires the
   * digits to end the name or to be followed by another dash, so -v31x does not match.
   */
  static final Pattern VQ = Pattern.compile("-v(\\d+)(?=$|-)");
  static final Pattern FW_REF = Pattern.compile("[@?]\\+?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  /**
   * Option values keyed by flag name without the leading dashes; o() reads the required ones, and
   * getOrDefault or containsKey read the optional ones.
   */
  Map<String, String> opt = new HashMap<>();
  List<String> extraPackages = new ArrayList<>();
  Set<String> fw = new HashSet<>(); // "type/name" known in the framework package
  /**
   * Macro name to its trimmed text, filled before any copy; AARs are read in name order and the
   * app last, so a later definition of the same name replaces an earlier one.
   */
  Map<String, String> macros = new HashMap<>();
  /**
   * Every name used as @+id/ in a non-values file; a sorted set, so duplicates collapse and the
   * generated ids file has a stable order.
   */
  Set<String> declaredIds = new TreeSet<>();
  /**
   * Highest -vNN qualifier kept; set in run from --framework-api, default 29.
   */
  int fwApi;
  /**
   * Shared across all files, so every extracted inline resource gets a name suffix no other one
   * has.
   */
  int inlineCounter = 0;
  List<String> warnings = new ArrayList<>();

  /**
   * Arguments are read strictly in pairs, so a trailing flag without a value ends in
   * ArrayIndexOutOfBoundsException; --extra-package may repeat and accumulates, while any other
   * repeated flag keeps its last value.
   */
  public static void main(String[] args) throws Exception {
    AndroidRes t = new AndroidRes();
    for (int i = 0; i < args.length; i += 2) {
      String k = args[i].replaceFirst("^--", "");
      if (k.equals("extra-package")) t.extraPackages.add(args[i + 1]);
      else t.opt.put(k, args[i + 1]);
    }
    t.run();
  }

  String o(String k) {
    String v = opt.get(k);
    // The message names the flag, e.g. a missing work option gives "missing --work".
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  void run() throws Exception {
    long t0 = System.currentTimeMillis();
    // Source copying runs before and apart from the resource work, and needs --src, --pending and
    // --src-out.
    if (opt.containsKey("src-out")) copySources();
    String aapt = opt.getOrDefault("aapt", "aapt");
    Path fwApk = Paths.get(o("framework"));
    if (!Files.isRegularFile(fwApk))
      fail(fwApk + " missing: apt-get install aapt android-framework-res");
    fwApi = Integer.parseInt(opt.getOrDefault("framework-api", "29"));
    Path aarDir = Paths.get(o("aar-dir"));
    Path work = Paths.get(o("work"));
    Path gen = Paths.get(o("gen"));
    // Work and gen are wiped on every run, so files from removed AARs or earlier inline
    // extractions cannot linger; only the class output dirs survive, guarded by their stamps.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);
    Files.createDirectories(gen);

    // framework symbols
    String dump = exec(List.of(aapt, "dump", "resources", fwApk.toString()), null);
    // Each name written as android:type/name in the dump adds "type/name", e.g.
    // android:attr/textSize becomes attr/textSize, the key form every later lookup builds.
    Matcher m = Pattern.compile("android:([a-z]+)/([A-Za-z0-9_.]+)").matcher(dump);
    while (m.find()) fw.add(m.group(1) + "/" + m.group(2));
    // An empty set would make every android: reference look unknown and strip them all, so the run
    // stops instead.
    if (fw.isEmpty()) fail("could not read framework symbols from " + fwApk);

    List<Path> aars = unzipAars(aarDir, work.resolve("aar"));
    // pass 1: macros
    for (Path a : aars) collectMacros(a.resolve("res"));
    Path appRes = Paths.get(o("app-res"));
    collectMacros(appRes);

    // pass 2: sanitized copies
    List<Path> resDirs = new ArrayList<>();
    Path appOut = work.resolve("res/0-app");
    if (Files.isDirectory(appRes)) {
      copyRes(appRes, appOut);
      resDirs.add(appOut);
    }
    for (Path a : aars) {
      Path r = a.resolve("res");
      if (!Files.isDirectory(r)) continue;
      Path out = work.resolve("res/" + a.getFileName());
      copyRes(r, out);
      // copyRes may write nothing when every subdirectory is dropped as -vNN, so out is added only
      // if it now exists.
      if (Files.isDirectory(out)) resDirs.add(out);
    }

    // aapt1 does not take forward references to ids declared later (@+id): declare them all
    if (!declaredIds.isEmpty()) {
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : declaredIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      sb.append("</resources>\n");
      // The ids file goes into the app's copy; when the app had no res dir, appOut is created here
      // and put at the front of resDirs.
      Path ids = appOut.resolve("values/aapt1_declared_ids.xml");
      Files.createDirectories(ids.getParent());
      Files.writeString(ids, sb.toString());
      if (!resDirs.contains(appOut)) resDirs.add(0, appOut);
    }

    // R packages used by library bytecode, minus those shipped as classes
    Set<String> rPkgs = new TreeSet<>(extraPackages);
    Set<String> shipped = new HashSet<>();
    // Matches an internal class name such as androidx/core/R$id in the raw class bytes; the
    // lookbehind keeps a match from starting inside an identifier, and group 1 is the package
    // path, here androidx/core.
    Pattern rRef = Pattern.compile("(?<![A-Za-z0-9_$/])([A-Za-z_][A-Za-z0-9_]*(?:/[A-Za-z_][A-Za-z0-9_]*)*)/R\\$[a-z]+");
    for (Path a : aars) {
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(a.resolve("classes.jar"))) jars.add(a.resolve("classes.jar"));
      if (Files.isDirectory(a.resolve("libs")))
        try (Stream<Path> s = Files.list(a.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
      for (Path j : jars) {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(j))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (!e.getName().endsWith(".class")) continue;
            // A jar holding R or R$x classes supplies that package's R itself; e.g.
            // com/foo/R$id.class adds com.foo to shipped, which is removed from the aapt list
            // below.
            if (e.getName().matches(".*/R(\\$[a-z]+)?\\.class"))
              shipped.add(e.getName().replaceFirst("/R(\\$[a-z]+)?\\.class$", "").replace('/', '.'));
            // ISO-8859-1 maps every byte to one char, so the class bytes can be searched as text
            // without decoding errors.
            String s = new String(z.readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher rm = rRef.matcher(s);
            while (rm.find()) rPkgs.add(rm.group(1).replace('/', '.'));
          }
        }
      }
    }
    String appPkg = o("package");
    // The app package gets its R from -m anyway, shipped packages already have classes, and
    // android names belong to the framework, so none of them go to --extra-packages.
    rPkgs.remove(appPkg);
    rPkgs.removeAll(shipped);
    rPkgs.removeIf(p -> p.startsWith("android.") || p.equals("android"));

    // aapt
    Path apk = Paths.get(o("apk"));
    Files.createDirectories(apk.getParent());
    // -f overwrites an existing APK, -m writes R.java into package directories under -J, and
    // --auto-add-overlay lets later -S dirs add resources that earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", o("manifest"), "-I", fwApk.toString(), "-J", gen.toString(), "-F", apk.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) {
      cmd.add("-A"); cmd.add(opt.get("assets"));
    }
    if (!rPkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", rPkgs)); }
    // The full command and aapt's output always go to aapt.log, also when aapt fails.
    exec(cmd, work.resolve("aapt.log"));

    // compile R
    List<File> srcs;
    try (Stream<Path> s = Files.walk(gen)) {
      srcs = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
    }
    Path classes = Paths.get(o("classes"));
    Files.createDirectories(classes);
    JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = jc.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      // --release 8 produces Java 8 class files, and -implicit:none keeps javac from writing
      // classes for sources it only looked up.
      List<String> jopts = List.of("-d", classes.toString(), "--release", "8", "-nowarn", "-Xlint:-options", "-implicit:none");
      Boolean ok = jc.getTask(null, fm, null, jopts, null, fm.getJavaFileObjectsFromFiles(srcs)).call();
      if (!ok) fail("javac failed on generated R.java");
    }

    // Robolectric build-system API
    if (opt.containsKey("test-config-dir")) {
      Path p = Paths.get(opt.get("test-config-dir"), "com/android/tools/test_config.properties");
      Files.createDirectories(p.getParent());
      // Paths pass through esc because backslash and colon are special in properties files; e.g.
      // C:\x is written as C\:\\x.
      String props = "android_merged_manifest=" + esc(Paths.get(o("manifest")).toAbsolutePath()) + "\n"
          + "android_resource_apk=" + esc(apk.toAbsolutePath()) + "\n"
          + "android_custom_package=" + appPkg + "\n";
      Files.writeString(p, props);
    }
    // Main AARs' classes go to --classes; test AARs are unpacked separately under aar-test and
    // their classes go to --test-classes.
    int n = extractClasses(aars, classes, work.resolve("aar-classes.stamp"));
    if (opt.containsKey("test-aar-dir") && Files.isDirectory(Paths.get(opt.get("test-aar-dir")))) {
      List<Path> taars = unzipAars(Paths.get(opt.get("test-aar-dir")), work.resolve("aar-test"));
      n += extractClasses(taars, Paths.get(o("test-classes")), work.resolve("aar-test-classes.stamp"));
    }
    System.out.println("AndroidRes: copied " + n + " AAR class files");
    // Written on every run, also when empty, so the file always reflects the latest run.
    Files.write(work.resolve("warnings.txt"), warnings);
    System.out.printf("AndroidRes: %d res dirs, %d R packages, %d fixes (see %s), %d ms%n",
        resDirs.size(), rPkgs.size() + 1, warnings.size(), work.resolve("warnings.txt"),
        System.currentTimeMillis() - t0);
  }

  /** unzips every *.aar of dir (name order) into out/NAME/ and returns those dirs */
  /**
   * Copies the source trees named by --src (comma-separated) into --src-out, leaving out the files
   * that --pending lists (one path a line, relative to the project, then a tab and what the file
   * waits for): the first-commit files that do not compile yet stay outside the build.
   */
  void copySources() throws IOException {
    Path out = Paths.get(o("src-out"));
    // Pending paths are resolved against the directory of the pending file and normalized, so they
    // compare equal to the normalized absolute paths walked below.
    Path base = Paths.get(o("pending")).toAbsolutePath().getParent();
    Set<Path> pending = new HashSet<>();
    for (String line : Files.readAllLines(Paths.get(o("pending")))) {
      // Only the text before the first tab is the path; blank lines and lines starting with # are
      // skipped.
      String p = line.split("\t", 2)[0].trim();
      if (!p.isEmpty() && !p.startsWith("#")) pending.add(base.resolve(p).normalize());
    }
    // The output is rebuilt from scratch, so a file that became pending or was deleted does not
    // stay behind.
    deleteTree(out);
    int n = 0;
    for (String src : o("src").split(",")) {
      Path root = Paths.get(src).toAbsolutePath().normalize();
      // A --src root that does not exist is skipped without a message.
      if (!Files.isDirectory(root)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        if (pending.contains(f)) continue;
        // Each root's content lands directly under out, so two roots with the same relative file
        // overwrite each other and the later root in --src wins.
        Path t = out.resolve(root.relativize(f).toString());
        Files.createDirectories(t.getParent());
        Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        n++;
      }
    }
    System.out.println("AndroidRes: " + n + " source files to compile, " + pending.size() + " pending (" + o("pending") + ")");
  }

  static List<Path> unzipAars(Path dir, Path out) throws IOException {
    List<Path> res = new ArrayList<>();
    // A missing directory yields an empty list rather than an error.
    if (!Files.isDirectory(dir)) return res;
    List<Path> files;
    try (Stream<Path> s = Files.list(dir)) {
      // Sorting gives the name order that resDirs and the class copy both follow.
      files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path f : files) {
      // Each AAR unpacks into a directory named after the file without .aar, e.g. core-1.9.0.aar
      // into out/core-1.9.0.
      Path d = out.resolve(f.getFileName().toString().replaceFirst("\\.aar$", ""));
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(f))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          // Entries whose name contains .. are skipped so nothing is written outside d.
          if (e.isDirectory() || e.getName().contains("..")) continue;
          Path t = d.resolve(e.getName());
          Files.createDirectories(t.getParent());
          Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      res.add(d);
    }
    return res;
  }

  /** unzip classes.jar and libs/*.jar of each AAR into dest; skipped when the stamp (AAR list) is unchanged */
  static int extractClasses(List<Path> aars, Path dest, Path stamp) throws IOException {
    // The key is the AAR directory names, one a line; if it equals the stamp from the last copy,
    // the same jars were copied before, so the whole copy is skipped and 0 returned.
    String key = aars.stream().map(a -> a.getFileName().toString()).collect(Collectors.joining("\n"));
    // The stamp lives inside dest, so deleting the class output also forces a fresh copy.
    Path destStamp = dest.resolve("META-INF/aar-classes.stamp");
    if (Files.isRegularFile(destStamp) && Files.readString(destStamp).equals(key)) return 0;
    int n = 0;
    Map<String, StringBuilder> services = new TreeMap<>();
    for (Path a : aars) {
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(a.resolve("classes.jar"))) jars.add(a.resolve("classes.jar"));
      if (Files.isDirectory(a.resolve("libs")))
        try (Stream<Path> s = Files.list(a.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
      for (Path j : jars) {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(j))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String name = e.getName();
            // Manifests and signature files belong to each source jar rather than to the merged
            // directory, so they are not copied.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            if (name.contains("..")) continue;
            byte[] b = z.readAllBytes();
            // Service files of the same name from several jars are joined, each followed by a
            // newline, so every provider stays listed; other same-named entries simply overwrite
            // in AAR and jar order.
            if (name.startsWith("META-INF/services/")) {
              services.computeIfAbsent(name, k -> new StringBuilder()).append(new String(b, StandardCharsets.UTF_8)).append('\n');
              continue;
            }
            Path out = dest.resolve(name);
            Files.createDirectories(out.getParent());
            Files.write(out, b);
            n++;
          }
        }
      }
    }
    for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
      Path out = dest.resolve(e.getKey());
      Files.createDirectories(out.getParent());
      Files.writeString(out, e.getValue());
    }
    Files.createDirectories(destStamp.getParent());
    // The stamp is written last, so a copy that failed partway is redone on the next run.
    Files.writeString(destStamp, key);
    return n;
  }

  static String esc(Path p) { return p.toString().replace("\\", "\\\\").replace(":", "\\:"); }

  static void fail(String msg) { throw new RuntimeException("AndroidRes: " + msg); }

  static String exec(List<String> cmd, Path log) throws Exception {
    // Standard error is merged into the output, which is read fully before waitFor, so a full pipe
    // cannot stall the child process.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    Process p;
    try { p = pb.start(); } catch (IOException e) {
      fail("cannot run " + cmd.get(0) + " (apt-get install aapt android-framework-res): " + e.getMessage());
      // fail always throws, so this return is never reached.
      return null;
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (log != null) Files.writeString(log, String.join(" ", cmd) + "\n" + out);
    if (rc != 0) {
      // At most 40 output lines are shown, leaving out lines that contain " W ".
      String shown = out.lines().filter(l -> !l.contains(" W ")).limit(40).collect(Collectors.joining("\n"));
      fail(cmd.get(0) + " " + cmd.get(1) + " failed (rc " + rc + "):\n" + shown);
    }
    return out;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts every child before its parent, so each directory is already empty when
      // deleted.
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }

  boolean skipDir(String dirName) {
    Matcher m = VQ.matcher(dirName);
    // Only the first -vNN segment counts; with fwApi 29, values-v31 is skipped while drawable-v24
    // and values-night are kept.
    return m.find() && Integer.parseInt(m.group(1)) > fwApi;
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory f1 = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for getElementsByTagNameNS on aapt:attr and for
    // getNamespaceURI on android: attributes.
    f1.setNamespaceAware(true);
    return f1.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document d, Path f) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    Files.createDirectories(f.getParent());
    try (OutputStream os = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(os)); }
  }

  void collectMacros(Path res) throws Exception {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : dirs.filter(p -> p.getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        try (Stream<Path> fs = Files.list(dir)) {
          for (Path f : fs.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
            String s = Files.readString(f);
            // A plain text check skips files without macros before the cost of parsing them.
            if (!s.contains("<macro")) continue;
            Document d = parse(f);
            NodeList l = d.getElementsByTagName("macro");
            for (int i = 0; i < l.getLength(); i++) {
              Element e = (Element) l.item(i);
              macros.put(e.getAttribute("name"), e.getTextContent().trim());
            }
          }
        }
      }
    }
  }

  String expandMacros(String s) {
    for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
      Matcher m = MACRO_REF.matcher(s);
      StringBuffer sb = new StringBuffer();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  /** true if the text names an android: resource the framework we link against lacks */
  boolean unknownFwRef(String s) {
    Matcher m = FW_REF.matcher(s);
    while (m.find()) {
      String type = m.group(1) == null ? "attr" : m.group(1);
      // A single unknown reference makes the whole text count as unknown.
      if (!fw.contains(type + "/" + m.group(2))) return true;
    }
    return false;
  }

  /**
   * Walks one level of type directories in name order; non-XML files are copied unchanged, values
   * XML goes through fixValues, other XML through fixXmlFile, and the changed DOM is written to
   * the same relative path under dst.
   */
  void copyRes(Path src, Path dst) throws Exception {
    List<Path> dirs;
    try (Stream<Path> s = Files.list(src)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
    for (Path dir : dirs) {
      String dn = dir.getFileName().toString();
      if (skipDir(dn)) { warnings.add("dropped dir " + src.relativize(dir) + " of " + src.getParent().getFileName()); continue; }
      List<Path> files;
      try (Stream<Path> s = Files.list(dir)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
      for (Path f : files) {
        Path out = dst.resolve(dn).resolve(f.getFileName().toString());
        Files.createDirectories(out.getParent());
        String name = f.getFileName().toString();
        if (!name.endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
        Document d = parse(f);
        if (dn.startsWith("values")) fixValues(d, f);
        else if (!fixXmlFile(d, f, dst.resolve(dn), dn)) continue;
        write(d, out);
      }
    }
  }

  /**
   * All elements are listed first because removing or replacing nodes would shift the live
   * NodeList; an element already detached in this pass has no parent and is skipped, which the
   * second loop relies on.
   */
  void fixValues(Document d, Path f) {
    Element root = d.getDocumentElement();
    List<Element> all = new ArrayList<>();
    NodeList nl = root.getElementsByTagName("*");
    for (int i = 0; i < nl.getLength(); i++) all.add((Element) nl.item(i));
    for (Element e : all) {
      if (e.getParentNode() == null) continue;
      String tag = e.getTagName();
      // The macro definition itself goes; its uses are expanded from the map collected beforehand.
      if (tag.equals("macro")) { e.getParentNode().removeChild(e); continue; }
      // Only a top-level <id> is rewritten, e.g. <id name="x"/> becomes <item type="id"
      // name="x"/>.
      if (tag.equals("id") && e.getParentNode() == root) {
        Element it = d.createElement("item");
        it.setAttribute("type", "id");
        it.setAttribute("name", e.getAttribute("name"));
        it.setTextContent(e.getTextContent());
        root.replaceChild(it, e);
        continue;
      }
      String nm = e.getAttribute("name");
      // A dimen whose value ends in %, such as 50%, is rewritten with format fraction.
      if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
        Element it = d.createElement("item");
        it.setAttribute("type", "dimen");
        it.setAttribute("format", "fraction");
        it.setAttribute("name", nm);
        it.setTextContent(e.getTextContent().trim());
        e.getParentNode().replaceChild(it, e);
        warnings.add("fraction dimen " + nm + " written as <item type=dimen format=fraction> in " + f);
        continue;
      }
      if (tag.equals("attr") && nm.startsWith("android:")) {
        String a = nm.substring(8);
        // For an attr the framework already has, the redeclaration keeps only its name: format and
        // any child enum or flag values are removed.
        if (fw.contains("attr/" + a)) {
          if (e.hasAttribute("format") || e.hasChildNodes()) {
            e.removeAttribute("format");
            while (e.getFirstChild() != null) e.removeChild(e.getFirstChild());
          }
        } else {
          e.setAttribute("name", "android_" + a);
          if (!e.hasAttribute("format"))
            e.setAttribute("format", a.equals("lStar") ? "float" : "reference|string|integer|boolean|color|float|dimension|fraction");
          warnings.add("renamed attr android:" + a + " -> android_" + a + " in " + f);
        }
        continue;
      }
      // A style item naming an android attr that the framework lacks is removed, e.g.
      // android:lStar when linking against 29.
      if (tag.equals("item") && nm.startsWith("android:") && !fw.contains("attr/" + nm.substring(8))) {
        e.getParentNode().removeChild(e);
        warnings.add("dropped style item " + nm + " in " + f);
        continue;
      }
    }
    // text: macros and unknown framework refs
    for (Element e : all) {
      // Only leaves are rewritten: setTextContent on an element with element children would
      // replace those children.
      if (e.getParentNode() == null || hasElementChild(e)) continue;
      String t = e.getTextContent();
      if (t.contains("@macro/")) e.setTextContent(expandMacros(t));
      // Checked after expansion, so a macro that expands to an unknown android: reference is
      // caught as well.
      if (unknownFwRef(e.getTextContent())) {
        Node p = e.getParentNode();
        // a style item goes; a whole resource goes if it is a top-level value
        p.removeChild(e);
        warnings.add("dropped " + e.getTagName() + " " + e.getAttribute("name") + " (" + e.getTextContent().trim() + ") in " + f);
      }
    }
  }

  static boolean hasElementChild(Element e) {
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c.getNodeType() == Node.ELEMENT_NODE) return true;
    return false;
  }

  /** layouts, drawables, colors...: returns false if the file must be dropped */
  boolean fixXmlFile(Document d, Path f, Path outDir, String dirName) throws Exception {
    // inline <aapt:attr> resources -> own files
    NodeList inl = d.getElementsByTagNameNS(AAPT_NS, "attr");
    List<Element> inls = new ArrayList<>();
    for (int i = 0; i < inl.getLength(); i++) inls.add((Element) inl.item(i));
    // getElementsByTagNameNS lists outer elements before inner ones; reversed, a nested inline
    // resource is extracted first, so its enclosing one is copied out already holding the
    // @type/name reference.
    Collections.reverse(inls); // innermost first
    String base = f.getFileName().toString().replaceFirst("\\.xml$", "");
    for (Element a : inls) {
      Element child = null;
      for (Node c = a.getFirstChild(); c != null; c = c.getNextSibling())
        if (c.getNodeType() == Node.ELEMENT_NODE) { child = (Element) c; break; }
      Element parent = (Element) a.getParentNode();
      String attr = a.getAttribute("name");
      // An aapt:attr without an element child is removed and no file is written.
      if (child == null) { parent.removeChild(a); continue; }
      String type = resTypeForDir(child.getTagName());
      // The counter runs over all files, so e.g. when it stands at 2, an inline taken from
      // ic_foo.xml is named ic_foo__inline2.
      String newName = base + "__inline" + (inlineCounter++);
      Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Node imported = nd.importNode(child, true);
      nd.appendChild(imported);
      Element ne = (Element) imported;
      // The imported element no longer sits under the original root, so the android prefix is
      // declared on it when absent.
      if (!ne.hasAttribute("xmlns:android")) ne.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
      // The source dir's qualifiers carry over: a vector inside drawable-night-v23/ic.xml goes to
      // drawable-night-v23, one inside layout goes to plain drawable.
      String qual = dirName.contains("-") ? dirName.substring(dirName.indexOf('-')) : "";
      // outDir's parent is the copied res root, so the new file lands in a sibling type directory.
      Path target = outDir.getParent().resolve(type + qual).resolve(newName + ".xml");
      write(nd, target);
      // E.g. name android:drawable makes the parent's android:drawable point to
      // @drawable/ic_foo__inline0.
      if (attr.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + newName);
      else parent.setAttribute(attr, "@" + type + "/" + newName);
      parent.removeChild(a);
    }
    // attributes
    NodeList nl = d.getElementsByTagName("*");
    for (int i = 0; i < nl.getLength(); i++) {
      Element e = (Element) nl.item(i);
      NamedNodeMap as = e.getAttributes();
      List<Attr> drop = new ArrayList<>();
      for (int j = 0; j < as.getLength(); j++) {
        Attr at = (Attr) as.item(j);
        if (at.getValue().contains("@macro/")) at.setValue(expandMacros(at.getValue()));
        // Ids are recorded before the drop check, so an id whose attribute is dropped below is
        // still declared.
        if (at.getValue().startsWith("@+id/")) declaredIds.add(at.getValue().substring(5));
        // An android: attribute the framework lacks, or any attribute whose value names an unknown
        // framework resource, is collected and removed after the loop, since removing while
        // indexing the NamedNodeMap would shift its indexes.
        if (ANDROID_NS.equals(at.getNamespaceURI()) && !fw.contains("attr/" + at.getLocalName())) drop.add(at);
        else if (unknownFwRef(at.getValue())) drop.add(at);
      }
      for (Attr at : drop) {
        e.removeAttributeNode(at);
        warnings.add("dropped attribute " + at.getName() + "=" + at.getValue() + " in " + f);
      }
    }
    return true;
  }

  /**
   * Maps an inline resource's root tag to a resource type; e.g. pathInterpolator gives
   * interpolator, objectAnimator animator, gradient color, and vector falls to drawable.
   */
  static String resTypeForDir(String tag) {
    if (tag.endsWith("Interpolator") || tag.endsWith("interpolator")) return "interpolator";
    switch (tag) {
      case "objectAnimator": case "animator": case "set": case "propertyValuesHolder": return "animator";
      case "gradient": return "color";
      default: return "drawable"; // vector, animated-vector, shape, layer-list, selector...
    }
  }
}
