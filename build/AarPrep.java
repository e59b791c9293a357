/*
 * Prepares Android library archives for a build that compiles resources with aapt1, in two runs
 * chosen by the first argument. The prep run unpacks each listed AAR, renames support-library
 * references in jars outside androidx paths, rewrites XML resources and inlines macros. It then
 * records the aapt -S arguments in res-args.txt and each library's package and R.txt path in
 * libs.txt. A later r run reads the app's R.txt, and libs.txt when present, from the same
 * directory, so it must follow prep and the resource compile. It writes R and ViewBinding classes
 * as Java source into a directory it empties first.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build helper, run by the pom through antrun.
 * prep AAR_DIR CLASSES: unpacks each AAR that aars.txt lists: classes.jar and libs/*.jar into CLASSES,
 *   res/ into AAR_DIR/name/res rewritten for aapt1, R.txt and the package; writes res-args.txt.
 * r AAR_DIR R_DIR SRC_MAIN: from aapt's R.txt writes each library's R, the full R for every app
 *   package that the sources name, and a ViewBinding class for every binding that the sources import.
 */
public class AarPrep {
    public static void main(String[] a) throws Exception {
        if (a[0].equals("prep")) prep(Path.of(a[1]), Path.of(a[2]));
        else r(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
    }

    // ---------------------------------------------------------------- prep
    static void prep(Path dir, Path classes) throws Exception {
        String list = Files.readString(dir.resolve("aars.txt")).trim();
        Path stamp = dir.resolve("stamp.txt");
        // The prefix is part of the stamp, so changing it forces a full re-extraction even when
        // the AAR list is unchanged.
        list = "jetify-1 " + list;
        // All work is skipped when the same list was already processed and the classes directory
        // still exists; any change in the list or its order redoes every AAR.
        if (Files.exists(stamp) && Files.readString(stamp).equals(list) && Files.exists(classes)) return;
        Files.createDirectories(classes);
        StringBuilder resArgs = new StringBuilder();
        StringBuilder libs = new StringBuilder();
        // Drops the prefix again (everything up to the first space) and splits on the platform
        // path separator; blank entries from doubled separators are skipped.
        for (String aar : list.substring(list.indexOf(' ') + 1).split(File.pathSeparator)) {
            if (aar.isBlank()) continue;
            Path f = Path.of(aar);
            // The output folder is named from the two enclosing directories, for example
            // .../foo/bar/x.aar gives foo-bar.
            String name = f.getParent().getParent().getFileName() + "-" + f.getParent().getFileName();
            Path out = dir.resolve(name);
            String pkg = null;
            try (ZipFile z = new ZipFile(f.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // Every classes.jar and nested libs jar goes into the one classes
                        // directory, later entries overwriting earlier ones of the same name; only
                        // AARs whose path lacks /androidx/ get their class files rewritten by
                        // jetify.
                        unjar(z.getInputStream(e), classes, !aar.contains("/androidx/"));
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The package comes from a text match on the first package attribute,
                        // without parsing the XML.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        Files.createDirectories(out);
                        Files.write(out.resolve("R.txt"), z.getInputStream(e).readAllBytes());
                    } else if (n.startsWith("res/")) {
                        String folder = n.split("/")[1];
                        Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
                        // Folders qualified with API level 30 or higher are not extracted:
                        // values-v31 is skipped, values-v21 is kept, and a folder without -v
                        // followed by digits is kept.
                        if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                        Path t = out.resolve(n);
                        Files.createDirectories(t.getParent());
                        byte[] data = z.getInputStream(e).readAllBytes();
                        // Only XML files are rewritten; images and other files are copied byte for
                        // byte.
                        if (n.endsWith(".xml")) data = fix(folder, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(t, data);
                    }
                }
            }
            // Macros are inlined only after the whole AAR is written, because a definition in one
            // file may be used in another.
            if (Files.isDirectory(out.resolve("res"))) {
                inlineMacros(out.resolve("res"));
                resArgs.append(" -S ").append(out.resolve("res"));
            }
            // A library is listed for r only when both its manifest package and a non-empty R.txt
            // were found, as a line of package, space, path.
            if (pkg != null && Files.exists(out.resolve("R.txt")) && Files.size(out.resolve("R.txt")) > 0)
                libs.append(pkg).append(' ').append(out.resolve("R.txt")).append('\n');
        }
        Files.writeString(dir.resolve("res-args.txt"), resArgs.toString());
        Files.writeString(dir.resolve("libs.txt"), libs.toString());
        // The stamp is written last, so a run that fails midway is redone in full next time.
        Files.writeString(stamp, list);
    }

    static void unjar(InputStream in, Path classes, boolean jetify) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Directories and META-INF entries are skipped, except .kotlin_module files, which are
            // kept.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
            Path t = classes.resolve(e.getName());
            Files.createDirectories(t.getParent());
            byte[] data = z.readAllBytes();
            if (jetify && e.getName().endsWith(".class")) data = jetify(data);
            Files.write(t, data);
        }
    }

    /** Support-library names that libraries built before androidx still use, and their androidx classes. */
    static final String[][] SUPPORT = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /** Rewrites the support-library names in a class file's constant pool (what Jetifier does). */
    static byte[] jetify(byte[] c) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this is a plain byte search; class files
        // without the prefix are returned as the same array.
        if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        // The first eight bytes, the magic number and version, are copied unchanged.
        out.writeInt(in.readInt()); out.writeInt(in.readInt());
        // Pool entries are numbered from 1 to count - 1, so the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    // readUTF and writeUTF use the same two-byte length and modified UTF-8 as the
                    // class file, so a renamed string gets its new length written; writeUTF throws
                    // if the result exceeds 65535 bytes.
                    String s = in.readUTF();
                    // Replacements run in table order, so specific entries must precede the
                    // prefixes that cover them: android/support/v4/view/ViewPager becomes
                    // androidx/viewpager/widget/ViewPager before the android/support/v4/view/
                    // entry is tried, while android/support/v4/view/ViewCompat falls through to
                    // androidx/core/view/ViewCompat. Descriptors such as Landroid/support/...
                    // match as substrings too.
                    for (String[] m : SUPPORT) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                }
                // The other entries are copied by their fixed sizes: four bytes here, eight for
                // tags 5 and 6, two for the next group and three for tag 15.
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // These entries take two slots in the count, so the index skips one.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                // An unknown tag stops the rewrite, since the size of its entry, and so the start
                // of the next one, is unknown.
                default -> throw new IOException("constant tag " + tag);
            }
        }
        // Everything after the pool refers to constants by index; the count and order of entries
        // are unchanged, so the rest is copied verbatim.
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }

    /** The rewrites that aapt1 needs in resources compiled for aapt2. */
    static String fix(String folder, String s) {
        // Self-closing and empty id elements both become item elements of type id.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Only dimen values ending in % are moved into an item element; other dimens stay as they
        // are.
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        // The android:lStar reference is replaced by a local float attribute named android_lStar.
        s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        // In files that declare styleables, format is dropped from attributes that refer to
        // android: names, whether it follows or precedes the name.
        if (s.contains("<declare-styleable"))
            s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1")
                 .replaceAll("<attr format=\"[^\"]+\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
        // In layouts every @id/ reference becomes @+id/, so the id is declared where it is used.
        if (folder.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
        return s;
    }

    /** material's macros: each @macro/x becomes its value and the definitions go. */
    static void inlineMacros(Path res) throws IOException {
        // One map serves all files under res: a name defined twice keeps the value found last in
        // walk order.
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        List<Path> files;
        try (Stream<Path> w = Files.walk(res)) { files = w.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path p : files) {
            Matcher m = def.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        for (Path p : files) {
            String s = Files.readString(p), o = s;
            // Definitions, with the whitespace after them, are removed from every file before
            // substitution.
            s = def.matcher(s).replaceAll("");
            // At most three passes, so a macro whose value names another macro resolves up to
            // three levels deep; an unknown name is left as written.
            for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                s = sb.toString();
            }
            if (!s.equals(o)) Files.writeString(p, s);
        }
    }

    // ---------------------------------------------------------------- r
    record Sym(String type, String kind, String name, String value) {}

    static List<Sym> readSymbols(Path txt) throws IOException {
        List<Sym> out = new ArrayList<>();
        for (String l : Files.readAllLines(txt)) {
            // A limit of 4 keeps a value with spaces whole: int[] styleable Foo { 1, 2 } gives the
            // value { 1, 2 }; lines with fewer than four fields are dropped.
            String[] p = l.split(" ", 4);
            if (p.length == 4) out.add(new Sym(p[0], p[1], p[2], p[3]));
        }
        return out;
    }

    static void r(Path dir, Path rDir, Path srcMain) throws Exception {
        // The app's R.txt holds the final values; library symbols take theirs from it.
        List<Sym> all = readSymbols(dir.resolve("R.txt"));
        Map<String, Sym> finals = new HashMap<>();
        // Keyed by kind and name, such as id/title, so the same name under another kind stays
        // separate.
        for (Sym s : all) finals.put(s.kind + "/" + s.name, s);
        // The output directory is emptied first, so classes from an earlier run that no longer
        // apply do not remain.
        deleteTree(rDir);
        Set<String> written = new HashSet<>();
        // the app's R packages: every package whose R the sources name
        Path java = srcMain.resolve("java");
        Set<String> appPkgs = new TreeSet<>();
        Map<String, Set<String>> bindings = new TreeMap<>();
        // Matches import com.x.R; and import com.x.R.string; alike, capturing com.x.
        Pattern imp = Pattern.compile("^import\\s+([\\w.]+)\\.R(\\.\\w+)*\\s*;?\\s*$", Pattern.MULTILINE);
        // Any mention of a class in a databinding package counts, in imports and fully qualified
        // uses alike, grouped by package.
        Pattern bind = Pattern.compile("\\b([a-z][\\w.]*\\.databinding)\\.(\\w+Binding)\\b");
        Pattern pkgDecl = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        List<Path> sources;
        try (Stream<Path> w = Files.walk(java)) { sources = w.filter(p -> p.toString().matches(".*\\.(kt|java)")).collect(Collectors.toList()); }
        for (Path p : sources) {
            String s = Files.readString(p);
            Matcher m = imp.matcher(s);
            while (m.find()) appPkgs.add(m.group(1));
            m = bind.matcher(s);
            while (m.find()) bindings.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(m.group(2));
            Matcher pd = pkgDecl.matcher(s);
            // A file that uses R.<type>. unqualified and has no line importing an R class itself
            // needs the R of its own package; the lookbehind rules out qualified uses such as
            // android.R.id.
            if (pd.find() && Pattern.compile("(?<![\\w.])R\\.(string|id|layout|drawable|color|dimen|style|attr|mipmap|array|raw|anim|xml|styleable|font|bool|integer|plurals|menu|navigation|animator)\\.").matcher(s).find()
                    && !s.matches("(?s).*import\\s+[\\w.]+\\.R\\s*;?\\s*\\n.*")) appPkgs.add(pd.group(1));
        }
        // Each binding package's parent, com.x for com.x.databinding, gets a full R for the
        // generated bind code.
        for (String b : bindings.keySet()) appPkgs.add(b.substring(0, b.length() - ".databinding".length()));
        Set<String> libPkgs = new HashSet<>();
        Path libs = dir.resolve("libs.txt");
        if (Files.exists(libs)) for (String l : Files.readAllLines(libs)) {
            String[] p = l.split(" ", 2);
            // A package that also gets the app's full R is skipped here, and a repeated package
            // keeps only its first line.
            if (appPkgs.contains(p[0]) || !written.add(p[0])) continue;
            List<Sym> own = new ArrayList<>();
            // Each library symbol takes the app's value for the same kind and name; symbols
            // missing from the app's R.txt are left out.
            for (Sym s : readSymbols(Path.of(p[1]))) { Sym f = finals.get(s.kind + "/" + s.name); if (f != null) own.add(f); }
            writeR(rDir, p[0], own);
            libPkgs.add(p[0]);
        }
        for (String p : appPkgs) writeR(rDir, p, all);
        // the bindings
        Map<String, Path> layouts = new HashMap<>();
        Path res = srcMain.resolve("res");
        if (Files.isDirectory(res)) try (Stream<Path> w = Files.walk(res)) {
            // Only files whose parent folder is exactly layout are used, so qualified folders such
            // as layout-land are not.
            w.filter(p -> p.getParent().getFileName().toString().equals("layout") && p.toString().endsWith(".xml"))
                    .forEach(p -> layouts.put(p.getFileName().toString().replace(".xml", ""), p));
        }
        for (Map.Entry<String, Set<String>> e : bindings.entrySet()) {
            // A worklist per package: writeBinding queues the bindings of included layouts, and
            // done stops repeats and include cycles.
            Deque<String> todo = new ArrayDeque<>(e.getValue());
            Set<String> done = new HashSet<>();
            while (!todo.isEmpty()) {
                String cls = todo.pop();
                if (!done.add(cls)) continue;
                // The layout name is the class name without Binding, split before each capital
                // that follows a lower-case letter or digit, then lower-cased: ItemV2Binding gives
                // item_v2.
                String layout = cls.substring(0, cls.length() - "Binding".length()).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
                Path lp = layouts.get(layout);
                // A binding with no matching layout gets no class.
                if (lp == null) continue;
                writeBinding(rDir, e.getKey(), cls, layout, lp, todo);
            }
        }
    }

    /**
     * TreeMap orders the nested classes by kind; each symbol becomes a public static final field
     * with the R.txt value text as its initializer, so an int[] value's braces form an array
     * initializer.
     */
    static void writeR(Path rDir, String pkg, List<Sym> syms) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (Sym s : syms) {
            StringBuilder b = types.computeIfAbsent(s.kind, k -> new StringBuilder());
            if (s.type.equals("int[]"))
                b.append("    public static final int[] ").append(s.name).append(" = ").append(s.value).append(";\n");
            else b.append("    public static final int ").append(s.name).append(" = ").append(s.value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            out.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        out.append("}\n");
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, out);
    }

    record V(String field, String type, String id, String include) {}

    static void writeBinding(Path rDir, String pkg, String cls, String layout, Path file, Deque<String> todo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getAttributeNS lookups in collect and viewType.
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        // A merge root has no view of its own; the binding's root is the parent it was inflated
        // into.
        boolean merge = root.getTagName().equals("merge");
        List<V> views = new ArrayList<>();
        collect(root, views, todo, true);
        String rootType = merge ? "android.view.View" : viewType(root);
        // The R class is the one in the package above databinding.
        String r = pkg.substring(0, pkg.length() - ".databinding".length()) + ".R";
        StringBuilder s = new StringBuilder("package " + pkg + ";\n\n");
        s.append("/** Generated by build/AarPrep.java from layout/").append(layout).append(".xml. */\n");
        s.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n");
        s.append("  private final ").append(rootType).append(" rootView_;\n");
        for (V v : views) s.append("  public final ").append(v.type).append(' ').append(v.field).append(";\n");
        s.append("\n  private ").append(cls).append("(").append(rootType).append(" rootView_");
        for (V v : views) s.append(", ").append(v.type).append(' ').append(v.field);
        s.append(") {\n    this.rootView_ = rootView_;\n");
        for (V v : views) s.append("    this.").append(v.field).append(" = ").append(v.field).append(";\n");
        s.append("  }\n\n  @Override public ").append(rootType).append(" getRoot() { return rootView_; }\n\n");
        // For a merge layout only the two-argument inflate is generated and parent is required,
        // because the views are inflated straight into it and bound from it.
        if (merge) {
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n")
             .append("    if (parent == null) throw new NullPointerException(\"parent\");\n")
             .append("    inflater.inflate(").append(r).append(".layout.").append(layout).append(", parent);\n")
             .append("    return bind(parent);\n  }\n\n");
        } else {
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n");
            // The layout is inflated unattached and added to parent only when attachToParent is
            // true.
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n")
             .append("    android.view.View root = inflater.inflate(").append(r).append(".layout.").append(layout).append(", parent, false);\n")
             .append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
        }
        s.append("  public static ").append(cls).append(" bind(android.view.View rootView_) {\n");
        for (V v : views) {
            if (v.id == null) continue;
            // Ids written with an android: prefix resolve through android.R.id, the rest through
            // the app R; a missing view throws with the id in the message.
            s.append("    android.view.View ").append(v.field).append("View = rootView_.findViewById(")
             .append(v.id.startsWith("android:") ? "android.R.id." + v.id.substring("android:".length()) : r + ".id." + v.id).append(");\n")
             .append("    if (").append(v.field).append("View == null) throw new NullPointerException(\"Missing required view with ID: ").append(v.id).append("\");\n");
        }
        s.append("    return new ").append(cls).append("(");
        s.append(merge ? "rootView_" : "(" + rootType + ") rootView_");
        for (V v : views) {
            s.append(", ");
            if (v.id == null) s.append("(").append(v.type).append(") rootView_");
            else if (v.include != null) s.append(v.type).append(".bind(").append(v.field).append("View)");
            else s.append("(").append(v.type).append(") ").append(v.field).append("View");
        }
        s.append(");\n  }\n}\n");
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, s);
    }

    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    static void collect(Element e, List<V> views, Deque<String> todo, boolean isRoot) {
        String id = e.getAttributeNS(ANDROID, "id");
        // An element with tools:viewBindingIgnore set to true gets no field, but its children are
        // still visited.
        if (!id.isEmpty() && !"true".equals(e.getAttributeNS(TOOLS, "viewBindingIgnore"))) {
            // For @+id/title_text the name is title_text and the field titleText.
            String name = id.substring(id.indexOf('/') + 1);
            String field = camel(name);
            // Framework ids keep an android: prefix, which writeBinding turns into android.R.id.
            String ref = id.startsWith("@android:") || id.startsWith("@+android:") ? "android:" + name : name;
            if (e.getTagName().equals("include")) {
                // @layout/row_item gives row_item and the class RowItemBinding, which is queued so
                // r writes it too.
                String lay = e.getAttribute("layout");
                lay = lay.substring(lay.indexOf('/') + 1);
                String inc = pascal(lay) + "Binding";
                todo.add(inc);
                views.add(new V(field, inc, ref, lay));
            } else if (!e.getTagName().equals("fragment") && !e.getTagName().equals("requestFocus")) {
                views.add(new V(field, viewType(e), ref, null));
            }
        }
        // Children of an include are not visited; its views belong to the included binding.
        if (e.getTagName().equals("include")) return;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c) collect(c, views, todo, false);
    }

    static String viewType(Element e) {
        // tools:viewBindingType wins; otherwise a view element uses its class attribute and any
        // other element its tag.
        String t = e.getAttributeNS(TOOLS, "viewBindingType");
        if (t.isEmpty()) t = e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName();
        // A dotted name is already qualified and kept, while TextView gives
        // android.widget.TextView.
        if (t.contains(".")) return t;
        switch (t) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": case "ViewGroup": return "android.view." + t;
            case "WebView": return "android.webkit." + t;
            default: return "android.widget." + t;
        }
    }

    static String camel(String s) {
        String p = pascal(s);
        return Character.toLowerCase(p.charAt(0)) + p.substring(1);
    }

    static String pascal(String s) {
        StringBuilder b = new StringBuilder();
        // Empty parts from doubled or edge underscores are dropped and the rest of each part keeps
        // its case: my__URL gives MyURL.
        for (String part : s.split("_")) if (!part.isEmpty()) b.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return b.toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse path order puts children before their parents, so each directory is already
        // empty when its turn comes.
        try (Stream<Path> w = Files.walk(p)) { w.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
    }
}
