/*
 * Turns a directory of AAR archives into class trees, an aapt-built resource package and R
 * sources, and redoes each heavy step only when its inputs change. main fixes the order: the
 * public framework symbol set is loaded before explode, because explode's res rewriting (fixResDir
 * and the fix helpers) reads that static set. Class extraction and the aapt run follow. Stamp
 * files record finished work, one per exploded AAR and one per class tree. The static counter
 * fixes totals the rewrites for the final summary line.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android build step for a plain Maven build (no Gradle, no Android SDK).
 * Run with:  java src/build/PrepareAndroid.java <basedir> <builddir>
 *
 * 1. Explodes each AAR that maven-dependency-plugin copied into <builddir>/aar-files/{main,all}
 *    into <builddir>/aar/<groupId.artifactId>/.
 * 2. Unzips their classes.jar (+ libs/*.jar) into <builddir>/classes (main) or
 *    <builddir>/test-classes (AARs only reachable in test scope, e.g. androidx.test:monitor).
 * 3. Rewrites the AARs' res/ so that Debian's aapt (v1) and its API-29 framework-res.apk accept it.
 * 4. Runs aapt: the app's R.java + resources.ap_ (for Robolectric's android_resource_apk), then writes
 *    each library's R.java from the AAR's R.txt with the app's ids (what AGP does for an app).
 *
 * Env: AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk), FRAMEWORK_API (29).
 */
public class PrepareAndroid {
  /**
   * Compared against DOM namespace URIs, which are only filled in because parse makes the parser
   * namespace-aware.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
  /**
   * Matches a trailing API qualifier only: "values-night-v31" gives 31, while "values-night" does
   * not match.
   */
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
  /**
   * Group 1 is the optional type and group 2 the name: "?android:attr/colorAccent" gives attr and
   * colorAccent, while "?android:textColorPrimary" leaves group 1 null, which knownAndroidRefs
   * treats as attr.
   */
  static final Pattern ANDROID_REF =
      Pattern.compile("[@?]android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  /**
   * Read once when the class loads; an empty variable counts as unset (see env).
   */
  static String aapt = env("AAPT", "aapt");
  static String frameworkRes =
      env("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk");
  /**
   * A non-numeric FRAMEWORK_API makes class initialisation fail with NumberFormatException.
   */
  static int frameworkApi = Integer.parseInt(env("FRAMEWORK_API", "29"));
  /**
   * Stays null until main fills it, and every lookup dereferences it, so no resource rewriting may
   * run before loadPublicFramework.
   */
  static Set<String> publicFramework; // "attr/lStar", "style/Theme", ...
  /**
   * Counts dropped directories and rewritten files across all AARs and the app copy; it is only
   * reported.
   */
  static int fixes;

  public static void main(String[] args) throws Exception {
    // Both arguments are required; a missing one fails with ArrayIndexOutOfBoundsException.
    Path base = Paths.get(args[0]).toAbsolutePath();
    Path build = Paths.get(args[1]).toAbsolutePath();
    long t0 = System.currentTimeMillis();
    Path exploded = build.resolve("aar");
    List<Path> mainAars = listAars(build.resolve("aar-files/main"));
    Set<String> mainNames = new HashSet<>();
    for (Path p : mainAars) mainNames.add(p.getFileName().toString());
    List<Path> testAars = new ArrayList<>();
    // Test-only AARs are those under all/ whose file name does not also appear under main/.
    for (Path p : listAars(build.resolve("aar-files/all")))
      if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);

    // Must run before the explode loops, because fixResDir consults publicFramework.
    publicFramework = loadPublicFramework();

    List<Path> mainLibs = new ArrayList<>();
    for (Path aar : mainAars) mainLibs.add(explode(aar, exploded, true));
    List<Path> testLibs = new ArrayList<>();
    // Test-only AARs are exploded without res rewriting, since only main libraries are passed to
    // aapt.
    for (Path aar : testAars) testLibs.add(explode(aar, exploded, false));

    // Each class tree has its own stamp, so a change on one side does not re-extract the other.
    extractClasses(mainLibs, build.resolve("classes"), exploded.resolve(".classes-main"));
    extractClasses(testLibs, build.resolve("test-classes"), exploded.resolve(".classes-test"));
    runAapt(base, build, mainLibs);
    System.out.printf("PrepareAndroid: %d main AARs, %d test-only AARs, %d res fix-ups, %d ms%n",
        mainLibs.size(), testLibs.size(), fixes, System.currentTimeMillis() - t0);
  }

  static String env(String k, String d) {
    String v = System.getenv(k);
    // Treating "" like null lets an exported but empty variable fall back to the default.
    return v == null || v.isEmpty() ? d : v;
  }

  static List<Path> listAars(Path dir) throws IOException {
    // A missing directory yields an empty list, so a build with no AARs still runs.
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      // Sorting keeps the order deterministic; that order later decides the -S order for aapt and
      // which library wins a package in runAapt.
      return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
  }

  // ---------------------------------------------------------------- explode + classes

  static Path explode(Path aar, Path explodedRoot, boolean fixRes) throws Exception {
    // The output directory is the file name minus ".aar", e.g. "foo.aar" goes to
    // <explodedRoot>/foo.
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = explodedRoot.resolve(name);
    Path stamp = dir.resolve(".exploded");
    // Reuse needs two things: the stamp's mtime equals the AAR's mtime, and the stamp's text
    // records the same fixRes. An AAR that moves between main and test scope is therefore exploded
    // again.
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).equals(Files.getLastModifiedTime(aar))
        && Files.readString(stamp).equals(String.valueOf(fixRes))) {
      return dir;
    }
    // Deleting first stops files from an older AAR version from surviving next to the new ones.
    deleteTree(dir);
    unzip(aar, dir, n -> true);
    if (fixRes && Files.isDirectory(dir.resolve("res"))) fixResDir(dir.resolve("res"), false);
    // The stamp is written last and its mtime is copied from the AAR. An interrupted run leaves no
    // stamp, because deleteTree removed the old one, so the next run starts over.
    Files.writeString(stamp, String.valueOf(fixRes));
    Files.setLastModifiedTime(stamp, Files.getLastModifiedTime(aar));
    return dir;
  }

  static void extractClasses(List<Path> libs, Path dest, Path stamp) throws Exception {
    Files.createDirectories(dest);
    // Each library's stamp carries its AAR's mtime (set in explode), so newest is the newest AAR
    // among libs; 0 for an empty list.
    long newest = 0;
    for (Path lib : libs) newest = Math.max(newest, Files.getLastModifiedTime(lib.resolve(".exploded")).toMillis());
    // Skips when the stamp is at least as new as every AAR and its text matches the exact list of
    // library paths, so adding, removing or reordering libraries forces extraction.
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newest
        && Files.readString(stamp).equals(libs.toString())) return;
    for (Path lib : libs) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
      Path libsDir = lib.resolve("libs");
      if (Files.isDirectory(libsDir))
        try (Stream<Path> s = Files.list(libsDir)) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      for (Path jar : jars)
        unzip(jar, dest, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
            && !n.endsWith("module-info.class"));
    }
    // Written only after every jar has been unzipped, so a failure part-way leaves the old stamp
    // text and mtime.
    Files.writeString(stamp, libs.toString());
  }

  interface NameFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        // Names containing ".." are skipped, as are names the filter rejects.
        if (n.contains("..") || !filter.accept(n)) continue;
        Path out = dest.resolve(n);
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        // Copies the current entry's bytes straight from the zip stream; REPLACE_EXISTING lets
        // repeated runs and overlapping jars overwrite.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      // Files.walk lists a directory before its contents, so target directories exist before files
      // are copied into them.
      for (Path p : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order puts children before their parent directory, so each directory is empty
      // when it is deleted.
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }

  // ---------------------------------------------------------------- framework symbols

  static Set<String> loadPublicFramework() throws Exception {
    // stderr is discarded, and stdout is read to the end before waitFor, so the process cannot
    // block on a full pipe.
    Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    Set<String> out = new HashSet<>();
    // Captures "type/name" and the hex flags of each spec line in the dump.
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+/[A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        // Only entries whose flags have bit 0x40000000 set (the public spec flag) are kept, e.g.
        // flags=0x40000000 adds the name and flags=0x00000000 does not.
        if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) out.add(m.group(1)); // SPEC_PUBLIC
      }
    }
    // A non-zero exit or an empty set both abort the build, because every later check would
    // otherwise reject all framework references.
    if (p.waitFor() != 0 || out.isEmpty()) throw new IllegalStateException("aapt dump resources " + frameworkRes + " failed");
    return out;
  }

  static boolean knownAndroidAttr(String name) { return publicFramework.contains("attr/" + name); }

  /** True if every @android:/?android: reference in the text exists publicly in the framework. */
  static boolean knownAndroidRefs(String text) {
    // Null, empty or android-free text passes, so an absent parent attribute (getAttribute returns
    // "") is never dropped.
    if (text == null || !text.contains("android:")) return true;
    Matcher m = ANDROID_REF.matcher(text);
    while (m.find()) {
      String type = m.group(1) == null ? "attr" : m.group(1);
      // In text starting with "@+", id matches are skipped because they declare an id rather than
      // look one up.
      if (type.equals("id") && text.startsWith("@+")) continue;
      // A single unknown reference makes the whole text count as unknown.
      if (!publicFramework.contains(type + "/" + m.group(2))) return false;
    }
    return true;
  }

  // ---------------------------------------------------------------- resource rewriting

  static void fixResDir(Path res, boolean report) throws Exception {
    // aapt would reject qualifiers above the framework's API (e.g. values-v31 uses android:lStar).
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
    for (Path d : dirs) {
      Matcher m = VERSION_QUALIFIER.matcher(d.getFileName().toString());
      // With frameworkApi 29, "values-v31" and "drawable-night-v30" are deleted, while
      // "values-v29" and "drawable-v24" stay.
      if (m.find() && Integer.parseInt(m.group(1)) > frameworkApi) {
        deleteTree(d);
        fixes++;
        if (report) System.out.println("PrepareAndroid: WARNING app res/" + d.getFileName() + " dropped (API > " + frameworkApi + ")");
      }
    }
    // <macro> (aapt2 only): collect the values, then inline @macro/ references.
    Map<String, String> macros = new HashMap<>();
    List<Path> files;
    // Walked after the deletions, so XML in dropped directories is neither read for macros nor
    // rewritten.
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
    for (Path f : files) {
      // Macros are only read from values* directories and go into one map for the whole res tree;
      // a later file's macro of the same name replaces an earlier one.
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String text = Files.readString(f);
      // A plain text check avoids parsing every values file just to look for macros.
      if (!text.contains("<macro")) continue;
      Document doc = parse(f);
      for (Element e : children(doc.getDocumentElement()))
        if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
    }
    for (Path f : files) {
      if (!Files.exists(f)) continue;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      Document doc = parse(f);
      // Files under values* get the values-level fixes; every other XML (layout, drawable, color,
      // anim...) gets fixXml.
      boolean changed = values ? fixValues(doc, macros) : fixXml(doc, f, macros);
      // Files are written back only when something changed, so untouched files keep their original
      // bytes.
      if (changed) {
        write(doc, f);
        fixes++;
        if (report) System.out.println("PrepareAndroid: app res/" + res.relativize(f) + " rewritten for aapt v1");
      }
    }
  }

  static boolean fixValues(Document doc, Map<String, String> macros) {
    boolean changed = false;
    // Scoped to one document, so each values file defines a given android_ substitute attr at most
    // once.
    Set<String> definedLocals = new HashSet<>();
    Element root = doc.getDocumentElement();
    // children returns a snapshot list, so removing or renaming the current element inside the
    // loop does not disturb the iteration.
    for (Element e : children(root)) {
      String tag = e.getTagName();
      // Dropped here because fixResDir has already collected its value for inlining elsewhere.
      if (tag.equals("macro")) { root.removeChild(e); changed = true; continue; }
      if (tag.equals("id")) { // aapt2 shorthand
        // renameNode keeps the existing attributes, so <id name="x"/> becomes <item name="x"
        // type="id"/>.
        Element item = (Element) doc.renameNode(e, null, "item");
        item.setAttribute("type", "id");
        changed = true;
        continue;
      }
      // The regex needs the percent sign: "50%" and "12.5%p" match, while "12dp" and "1.5" do not.
      if (tag.equals("dimen") && e.getTextContent().trim().matches("-?[0-9.]+%p?")) { // aapt1: fraction dimen
        Element item = (Element) doc.renameNode(e, null, "item");
        item.setAttribute("type", "dimen");
        item.setAttribute("format", "fraction");
        changed = true;
        continue;
      }
      if (tag.equals("declare-styleable")) {
        Set<String> seen = new HashSet<>();
        for (Element a : children(e)) {
          if (!a.getTagName().equals("attr")) continue;
          String n = a.getAttribute("name");
          // The second and later attrs with the same name inside one styleable are removed.
          if (!seen.add(n)) { e.removeChild(a); changed = true; continue; }
          if (n.startsWith("android:")) {
            if (!knownAndroidAttr(n.substring(8))) {
              // Framework attr newer than framework-res.apk (e.g. android:lStar, API 31): swap in a local
              // attr "android_lStar" so R.styleable.X_android_lStar still exists for the library's code.
              String local = "android_" + n.substring(8);
              a.setAttribute("name", local);
              if (definedLocals.add(local)) {
                Element def = doc.createElement("attr");
                def.setAttribute("name", local);
                // A broad format so that whatever value the library supplies for the substitute
                // attr is accepted.
                def.setAttribute("format", "reference|string|color|dimension|boolean|integer|float|fraction");
                root.insertBefore(def, root.getFirstChild());
              }
              changed = true;
              continue;
            }
            // A known framework attr must only be referenced, so its format and any enum or flag
            // children are stripped.
            if (a.hasAttribute("format") || a.hasChildNodes()) { // redefining a framework attr
              a.removeAttribute("format");
              while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
              changed = true;
            }
          }
        }
        // Styleables skip macro inlining below.
        continue;
      }
      // A top-level definition of an android: attr is removed outright.
      if (tag.equals("attr") && e.getAttribute("name").startsWith("android:")) {
        root.removeChild(e); changed = true; continue;
      }
      if (tag.equals("style")) {
        for (Element item : children(e)) {
          String n = item.getAttribute("name");
          // An item is removed if it names an unknown framework attr or its value references any
          // unknown framework symbol.
          if ((n.startsWith("android:") && !knownAndroidAttr(n.substring(8)))
              || !knownAndroidRefs(item.getTextContent())) {
            e.removeChild(item); changed = true;
          }
        }
        if (!knownAndroidRefs(e.getAttribute("parent"))) { e.removeAttribute("parent"); changed = true; }
      }
      // Reached by every element the branches above did not end with continue, including styles
      // and ordinary values.
      changed |= inlineMacros(e, macros);
    }
    return changed;
  }

  /**
   * Walks the node recursively and rewrites both text nodes and element attributes; the result is
   * true if any value changed.
   */
  static boolean inlineMacros(Node n, Map<String, String> macros) {
    boolean changed = false;
    if (n.getNodeType() == Node.TEXT_NODE) {
      String v = n.getNodeValue();
      String nv = replaceMacros(v, macros);
      if (!nv.equals(v)) { n.setNodeValue(nv); changed = true; }
    }
    if (n instanceof Element) {
      NamedNodeMap attrs = n.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++) {
        Attr a = (Attr) attrs.item(i);
        String nv = replaceMacros(a.getValue(), macros);
        if (!nv.equals(a.getValue())) { a.setValue(nv); changed = true; }
      }
    }
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) changed |= inlineMacros(c, macros);
    return changed;
  }

  static String replaceMacros(String v, Map<String, String> macros) {
    if (v == null || !v.contains("@macro/")) return v;
    // Up to ten passes let a macro whose value names another macro resolve: with a→"@macro/b" and
    // b→"@dimen/x", pass 1 gives "@macro/b" and pass 2 gives "@dimen/x". After ten passes any
    // leftover reference is returned as it stands.
    for (int guard = 0; guard < 10 && v.contains("@macro/"); guard++) {
      Matcher m = MACRO_REF.matcher(v);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String r = macros.get(m.group(1));
        // A reference to a macro not collected from any values file stops the build.
        if (r == null) throw new IllegalStateException("unknown macro " + m.group());
        // quoteReplacement keeps "$" and "\" in macro values literal instead of reading them as
        // group references.
        m.appendReplacement(sb, Matcher.quoteReplacement(r));
      }
      m.appendTail(sb);
      v = sb.toString();
    }
    return v;
  }

  /** layout/drawable/color/anim... files */
  static boolean fixXml(Document doc, Path file, Map<String, String> macros) throws Exception {
    // Macros are inlined first so that children moved out by extractInlineResources carry
    // already-resolved values.
    boolean changed = inlineMacros(doc.getDocumentElement(), macros);
    changed |= extractInlineResources(doc, file);
    changed |= dropUnknownAndroidAttrs(doc.getDocumentElement());
    return changed;
  }

  /**
   * Recurses over the whole element tree; the result is true if any attribute was rewritten or
   * removed.
   */
  static boolean dropUnknownAndroidAttrs(Element e) {
    boolean changed = false;
    NamedNodeMap attrs = e.getAttributes();
    // Removals are collected and done after the loop, because removing from the NamedNodeMap while
    // indexing it would shift later attributes.
    List<Attr> drop = new ArrayList<>();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr a = (Attr) attrs.item(i);
      if (XMLNS_NS.equals(a.getNamespaceURI())) continue;
      // aapt1 cannot see ids declared further down the file (aapt2 can): declare at every use.
      if (a.getValue().startsWith("@id/")) { a.setValue("@+id/" + a.getValue().substring(4)); changed = true; }
      // An android-namespace attr the framework does not publish is dropped; any other non-xmlns
      // attr is dropped if its value refers to an unknown framework symbol.
      if (ANDROID_NS.equals(a.getNamespaceURI()) && !knownAndroidAttr(a.getLocalName())) drop.add(a);
      else if (!knownAndroidRefs(a.getValue())) drop.add(a);
    }
    for (Attr a : drop) { e.removeAttributeNode(a); changed = true; }
    for (Element c : children(e)) changed |= dropUnknownAndroidAttrs(c);
    return changed;
  }

  /** aapt2's <aapt:attr name="android:x"><child/></aapt:attr>: move child to its own resource file. */
  static boolean extractInlineResources(Document doc, Path file) throws Exception {
    List<Element> inline = new ArrayList<>();
    // getElementsByTagNameNS returns a live list, so the elements are copied into inline before
    // the tree is changed.
    NodeList all = doc.getElementsByTagNameNS(AAPT_NS, "attr");
    for (int i = 0; i < all.getLength(); i++) {
      Element a = (Element) all.item(i);
      boolean nested = false; // an inner <aapt:attr> moves along with its outer one
      for (Node up = a.getParentNode(); up != null; up = up.getParentNode())
        if (AAPT_NS.equals(up.getNamespaceURI()) && "attr".equals(up.getLocalName())) nested = true;
      if (!nested) inline.add(a);
    }
    if (inline.isEmpty()) return false;
    String dirName = file.getParent().getFileName().toString();
    // For res/drawable-night/ic.xml, qualifiers is "-night" and baseName is "ic"; a directory
    // without "-" gives "".
    String qualifiers = dirName.contains("-") ? dirName.substring(dirName.indexOf('-')) : "";
    String baseName = file.getFileName().toString().replaceFirst("\\.xml$", "");
    int index = 0;
    for (Element a : inline) {
      Element parent = (Element) a.getParentNode();
      String attrName = a.getAttribute("name");
      // Only the first element child of the aapt:attr is moved; a child-less aapt:attr fails here
      // with IndexOutOfBoundsException.
      Element child = children(a).get(0);
      String tag = child.getTagName();
      String type;
      // Animator tags go to animator, gradient to color, a selector under an attr whose name
      // contains color or tint to color, and anything else to drawable.
      if (Set.of("objectAnimator", "animator", "set", "propertyValuesHolder").contains(tag)) type = "animator";
      else if (tag.equals("gradient")) type = "color";
      else if (tag.equals("selector") && attrName.toLowerCase().matches(".*(color|tint).*")) type = "color";
      else type = "drawable";
      // Names count up per call: ic__aapt0, ic__aapt1, ...; nested extractions from ic__aapt0
      // become ic__aapt0__aapt0.
      String resName = baseName + "__aapt" + index++;
      Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element copy = (Element) out.importNode(child, true);
      out.appendChild(copy);
      // The source root's xmlns declarations are copied onto the new root so prefixes such as
      // android: still resolve in the separate file.
      NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();
      for (int i = 0; i < rootAttrs.getLength(); i++) {
        Attr ra = (Attr) rootAttrs.item(i);
        if (XMLNS_NS.equals(ra.getNamespaceURI())) copy.setAttributeNS(XMLNS_NS, ra.getName(), ra.getValue());
      }
      // Handles aapt:attr elements nested in the copy, passing the path the copy will be written
      // to, so nested files are named after it and placed beside it.
      extractInlineResources(out, file.getParent().getParent().resolve(type + qualifiers).resolve(resName + ".xml"));
      // The extracted file is not in fixResDir's file list, so it gets its attribute clean-up
      // here.
      dropUnknownAndroidAttrs(copy);
      Path target = file.getParent().getParent().resolve(type + qualifiers).resolve(resName + ".xml");
      Files.createDirectories(target.getParent());
      write(out, target);
      // For "android:fillColor" the prefix is resolved through the parent's scope; an unprefixed
      // name is set with no namespace. The value becomes e.g. "@drawable/ic__aapt0".
      String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : null;
      String ns = prefix == null ? null : parent.lookupNamespaceURI(prefix);
      parent.setAttributeNS(ns, attrName, "@" + type + "/" + resName);
      parent.removeChild(a);
    }
    return true;
  }

  // ---------------------------------------------------------------- aapt

  static void runAapt(Path base, Path build, List<Path> libs) throws Exception {
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path gen = build.resolve("generated-sources/r");
    // Cleared on every run so R sources of libraries that are gone do not linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(),
        "-F", build.resolve("resources.ap_").toString()));
    // First -S wins: the app's own res, then each library's. The app's res gets the same fix-ups, on a copy.
    Path appRes = base.resolve("src/main/res");
    // The app's res is rewritten on a fresh copy under the build directory, so the source tree is
    // never modified; report=true prints each change.
    if (Files.isDirectory(appRes)) {
      Path fixed = build.resolve("app-res");
      deleteTree(fixed);
      copyTree(appRes, fixed);
      fixResDir(fixed, true);
      cmd.addAll(List.of("-S", fixed.toString()));
    }
    String appPackage = packageOf(manifest);
    for (Path lib : libs) {
      // Libraries without a res directory add no -S.
      if (!Files.isDirectory(lib.resolve("res"))) continue;
      cmd.addAll(List.of("-S", lib.resolve("res").toString()));
    }
    if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
    // No --extra-packages: aapt would write the full table (~2.5 MB of Java) once per library package.
    // Library R classes are generated below from each AAR's R.txt, with the app's ids.
    cmd.addAll(List.of("--output-text-symbols", build.toString()));
    // The exact command is saved so a failure can be rerun by hand.
    Files.writeString(build.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    // stderr is merged into stdout and read to the end before waitFor.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // Output containing "error:" fails the build even when aapt exits with 0.
    if (rc != 0 || out.contains("error:")) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (" + rc + "); command in " + build.resolve("aapt-command.txt"));
    }
    // R.txt is the symbol file that --output-text-symbols wrote into the build directory; its ids
    // are the ones the library R classes get.
    Map<String, String[]> symbols = readRtxt(build.resolve("R.txt"));
    Map<String, Path> libByPackage = new LinkedHashMap<>();
    for (Path lib : libs)
      if (Files.exists(lib.resolve("R.txt"))) {
        String pkg = packageOf(lib.resolve("AndroidManifest.xml"));
        // The app's own package is skipped because aapt already wrote its R.java. When several
        // libraries share a package, the first in sorted order wins.
        if (!pkg.equals(appPackage)) libByPackage.putIfAbsent(pkg, lib);
      }
    for (Map.Entry<String, Path> e : libByPackage.entrySet())
      writeLibraryR(e.getKey(), e.getValue().resolve("R.txt"), symbols, gen);
  }

  /** R.txt line "int[] styleable Foo { 0x1, 0x2 }" -> key "styleable Foo", value {"int[]", "{ 0x1, 0x2 }"} */
  static Map<String, String[]> readRtxt(Path rtxt) throws IOException {
    Map<String, String[]> out = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // The split limit of 4 keeps the whole brace-delimited array body in f[3]. Lines with fewer
      // than four fields are skipped, and a repeated key keeps the last line's value.
      String[] f = line.trim().split(" ", 4);
      if (f.length < 4) continue;
      out.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
    }
    return out;
  }

  static void writeLibraryR(String pkg, Path libRtxt, Map<String, String[]> app, Path gen) throws IOException {
    // A TreeMap orders the inner classes alphabetically; entries inside each class keep the
    // library R.txt order.
    Map<String, List<String>> byType = new TreeMap<>();
    int missing = 0;
    for (String key : readRtxt(libRtxt).keySet()) {
      String[] v = app.get(key);
      String type = key.substring(0, key.indexOf(' ')), name = key.substring(key.indexOf(' ') + 1);
      if (v == null) {
        // Symbols the library was compiled with that the app's table lacks: resources from dropped
        // -v31+ folders, or from older versions of its dependencies. Keep int ids as 0 so the class
        // still links (a lookup then fails with Resources.NotFoundException, not NoSuchFieldError).
        missing++;
        // Every symbol of type styleable is skipped when missing, both the int[] arrays and their
        // "Foo_bar" index ints, so none of them gets a 0.
        if (type.equals("styleable")) continue;
        v = new String[] {"int", "0"};
      }
      // The declared type and value come from the app's table, not the library's, e.g. "int" and
      // "0x7f040001".
      byType.computeIfAbsent(type, k -> new ArrayList<>())
          .add("    public static final " + v[0] + " " + name + " = " + v[1] + ";");
    }
    if (missing > 0) System.out.println("PrepareAndroid: " + pkg + ".R: " + missing + " symbols not in the app's table (kept as 0)");
    StringBuilder sb = new StringBuilder("/* Generated by PrepareAndroid from the library's R.txt and the app's ids. */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, List<String>> t : byType.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
      for (String l : t.getValue()) sb.append(l).append('\n');
      sb.append("  }\n");
    }
    sb.append("}\n");
    // The package becomes a path, e.g. androidx.core goes to gen/androidx/core/R.java.
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb);
  }

  static String packageOf(Path manifest) throws IOException {
    // Takes the first package="..." found anywhere in the file text and throws if there is none.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  // ---------------------------------------------------------------- DOM helpers

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Needed for every getNamespaceURI and getLocalName check made on parsed files.
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document doc, Path f) throws Exception {
    // An identity transform that writes the tree back as UTF-8 without re-indenting.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    try (OutputStream os = Files.newOutputStream(f)) {
      t.transform(new DOMSource(doc), new StreamResult(os));
    }
  }

  /**
   * Returns a snapshot of the element children only, skipping text and comments, so callers may
   * remove or rename children while looping.
   */
  static List<Element> children(Element e) {
    List<Element> out = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof Element) out.add((Element) c);
    return out;
  }
}
