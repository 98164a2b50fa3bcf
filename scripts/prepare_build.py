#!/usr/bin/env python3
"""Android steps of the Maven build (generate-sources), for a build without Gradle.

1. Unpacks the classes of every AAR that Maven copied to target/aars into target/classes.
2. Rewrites each AAR's res/ into a form that Debian's aapt (v1) reads, and builds a small
   "android" package that declares the public framework resources newer than API 29 at their
   real ids (read from android-all's android.R), so that current AARs link.
3. Runs aapt: R for the app package, the packages in scripts/r-packages.txt and every AAR
   package; target/resources.ap_ for Robolectric. The R sources are compiled straight into
   target/classes. Skipped when nothing changed.
4. Gathers the build's sources: src/main/java and stubs/, less the files that
   build-excluded.txt names, into target/build-sources.

usage: prepare_build.py <project dir> <target dir> <android-all jar>
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

project, target, android_all = sys.argv[1:4]
classes = os.path.join(target, "classes")
aars = os.path.join(target, "aars")
work = os.path.join(target, "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
os.makedirs(classes, exist_ok=True)
os.makedirs(work, exist_ok=True)


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("prepare_build: failed: " + " ".join(cmd[:3]))
    return r.stdout


def digest(paths):
    h = hashlib.sha1()
    for p in paths:
        for root, dirs, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            dirs.sort()
            for f in sorted(files):
                fp = os.path.join(root, f)
                if os.path.exists(fp):
                    st = os.stat(fp)
                    h.update(f"{fp}:{st.st_size}:{st.st_mtime_ns}".encode())
    return h.hexdigest()


# 1. AAR classes --------------------------------------------------------------------------------
aar_files = sorted(f for f in os.listdir(aars) if f.endswith(".aar")) if os.path.isdir(aars) else []
packages = {}
for name in aar_files:
    base = name[:-4]
    dest = os.path.join(work, "aar", base)
    stamp = os.path.join(dest, ".unpacked2")
    src = os.path.join(aars, name)
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(src):
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(src) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        # .kotlin_module files let kotlinc find the library's top-level functions
                        # (lifecycleScope, viewModelScope ...).
                        if (member.endswith(".class") and not member.endswith("module-info.class")) \
                                or member.endswith(".kotlin_module"):
                            z.extract(member, classes)
        open(stamp, "w").close()
    manifest = os.path.join(dest, "AndroidManifest.xml")
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()) if os.path.exists(manifest) else None
    if m and os.path.isdir(os.path.join(dest, "res")) and os.listdir(os.path.join(dest, "res")):
        packages[base] = m.group(1)


# 2. aapt-readable resources ------------------------------------------------------------------
def framework_ext():
    """An "android" package with the public resources that API 35 has and API 29 lacks."""
    out = os.path.join(work, "framework-ext.apk")
    if os.path.exists(out):
        return out
    have = set()
    for line in run("aapt", "dump", "resources", FRAMEWORK).splitlines():
        m = re.match(r"\s+spec resource 0x\w+ android:\^?(\w+?)(-private)?/(\S+):", line)
        if m:
            have.add((m.group(1), m.group(3)))
    tmp = os.path.join(work, "fwext-classes")
    shutil.rmtree(tmp, ignore_errors=True)
    with zipfile.ZipFile(android_all) as z:
        kinds = sorted(n[len("android/R$"):-6] for n in z.namelist()
                       if n.startswith("android/R$") and n.endswith(".class"))
        z.extractall(tmp, [f"android/R${k}.class" for k in kinds])
    kinds = [k for k in kinds if k != "styleable"]
    dump = run("javap", "-constants", "-classpath", tmp, *[f"android.R${k}" for k in kinds])
    public, defs, kind = [], [], None
    for line in dump.splitlines():
        m = re.match(r".*class android\.R\$(\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s+public static final int (\w+) = (-?\d+);", line)
        if not m or (kind, m.group(1)) in have:
            continue
        name, rid = m.group(1), int(m.group(2)) & 0xFFFFFFFF
        public.append(f'<public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
        if kind == "attr":
            defs.append(f'<attr name="{name}" format="reference|string|color|dimension|boolean|integer|float|fraction"/>')
        elif kind == "style":
            defs.append(f'<style name="{name}"/>')
        elif kind == "id":
            defs.append(f'<item type="id" name="{name}"/>')
        elif kind in ("string",):
            defs.append(f'<string name="{name}">{name}</string>')
        elif kind in ("color",):
            defs.append(f'<color name="{name}">#ff000000</color>')
        elif kind in ("dimen",):
            defs.append(f'<dimen name="{name}">0dp</dimen>')
        elif kind in ("integer",):
            defs.append(f'<integer name="{name}">0</integer>')
        elif kind in ("bool",):
            defs.append(f'<bool name="{name}">false</bool>')
        else:
            defs.append(f'<item type="{kind}" name="{name}">#ff000000</item>' if kind in ("drawable", "mipmap")
                        else f'<item type="{kind}" name="{name}"/>')
    shutil.rmtree(tmp)
    res = os.path.join(work, "fwext", "res", "values")
    os.makedirs(res, exist_ok=True)
    with open(os.path.join(res, "public.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(defs + public) + "\n</resources>\n")
    man = os.path.join(work, "fwext", "AndroidManifest.xml")
    with open(man, "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run("aapt", "package", "-f", "-x", "-M", man, "-S", os.path.dirname(res), "-I", FRAMEWORK, "-F", out)
    return out


def rewrite_values(text):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def rewrite_res(src, dest, macros):
    for root, dirs, files in os.walk(src):
        folder = os.path.basename(root)
        if re.search(r"-v(3[1-9]|[4-9]\d)\b", folder):
            continue
        for f in files:
            s = os.path.join(root, f)
            d = os.path.join(dest, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            if folder.startswith("values"):
                text = re.sub(r"\s*<macro name=\"[^\"]*\">[^<]*</macro>", "", text)
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(d, "w", encoding="utf-8").write(text)


def aar_res(base):
    src = os.path.join(work, "aar", base, "res")
    dest = os.path.join(work, "aar-res", base)
    stamp = dest + ".done"
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        macros = {}
        for root, _, files in os.walk(src):
            for f in files:
                if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding="utf-8").read()):
                        macros[m.group(1)] = m.group(2).strip()
        rewrite_res(src, dest, macros)
        open(stamp, "w").close()
    return dest


def holders(gen, alias_file):
    """Classes that the code reads parts of R under (res.ViewIds = R.id ...): copies of R's inner
    classes, named as scripts/r-aliases.txt says."""
    r_java = open(os.path.join(gen, "com/passion/glasses/R.java"), encoding="utf-8").read()
    bodies = dict(re.findall(r"public static final class (\w+) \{(.*?)\n    \}", r_java, re.S))
    for line in open(alias_file, encoding="utf-8"):
        line = line.split("#")[0].split()
        if not line:
            continue
        pkg, _, name = line[0].rpartition(".")
        folder = os.path.join(gen, pkg.replace(".", "/"))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, name + ".java"), "w", encoding="utf-8") as f:
            f.write(f"package {pkg};\n\npublic final class {name} {{{bodies.get(line[1], '')}\n}}\n")


# 3. aapt link and R ----------------------------------------------------------------------------
manifest = os.path.join(project, "src/main/AndroidManifest.xml")
app_res = os.path.join(project, "src/main/res")
extra_file = os.path.join(project, "scripts/r-packages.txt")
extra = [l.split("#")[0].strip() for l in open(extra_file)] if os.path.exists(extra_file) else []
extra = [p for p in extra if p] + sorted(set(packages.values()))
gen = os.path.join(target, "generated-r")
apk = os.path.join(target, "resources.ap_")
stamp = os.path.join(work, "aapt.stamp")
relinked = False
key = digest([manifest, app_res, extra_file, os.path.join(project, "scripts/r-aliases.txt"), aars, __file__])
if not (os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(apk)):
    ext = framework_ext()
    res_dirs = [d for d in [app_res] if os.path.isdir(d)] + [aar_res(b) for b in sorted(packages)]
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-I", ext, "--extra-packages", ":".join(extra), "-J", gen, "-F", apk]
    run(*cmd)
    holders(gen, os.path.join(project, "scripts/r-aliases.txt"))
    sources = [os.path.join(r, f) for r, _, fs in os.walk(gen) for f in fs if f.endswith(".java")]
    run("javac", "-nowarn", "-encoding", "UTF-8", "-d", classes, *sources)
    open(stamp, "w").write(key)
    relinked = True


# 4. The build's sources ------------------------------------------------------------------------
excluded = set()
for line in open(os.path.join(project, "build-excluded.txt"), encoding="utf-8"):
    line = line.split("#")[0].strip()
    if line:
        excluded.add(line)
out = os.path.join(target, "build-sources")
wanted = {}
for top in ("src/main/java", "stubs"):
    root_dir = os.path.join(project, top)
    for root, _, files in os.walk(root_dir):
        for f in files:
            if f.endswith((".java", ".kt")):
                rel = os.path.relpath(os.path.join(root, f), root_dir)
                if rel not in excluded and os.path.join(top, rel) not in excluded:
                    wanted[rel] = os.path.join(root, f)
for root, _, files in os.walk(out):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), out)
        if rel not in wanted:
            os.remove(os.path.join(root, f))
for rel, src in wanted.items():
    d = os.path.join(out, rel)
    if not os.path.exists(d) or os.path.getmtime(d) < os.path.getmtime(src) or os.path.getsize(d) != os.path.getsize(src):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(src, d)
if relinked:
    # javac inlines R's ids: new ids mean every Java class is compiled again
    for rel in wanted:
        if rel.endswith(".java"):
            os.utime(os.path.join(out, rel))
print(f"prepare_build: {len(wanted)} source files in the build, {len(excluded)} left out")
