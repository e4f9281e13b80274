#!/usr/bin/env python3
"""Does what Android's Gradle plugin would: puts the AARs' classes on the class path, compiles the
app's and the libraries' resources with Debian's aapt into the apk that Robolectric loads, writes R
for the app and for each library, and tells Robolectric where the manifest and the apk are.

Usage: resources.py <project dir> <build dir>
"""
import os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = "voiceapp.liza.assistant"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

base, target = sys.argv[1], sys.argv[2]
classes = os.path.join(target, "classes")
unpacked = os.path.join(target, "aar")
gen = os.path.join(target, "generated-sources", "r")
symbols = os.path.join(target, "aapt")
apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")


def extract_jar(data, into):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            # META-INF keeps the .kotlin_module files that Kotlin finds top-level functions by.
            if not name.endswith(("/", ".SF", ".RSA", ".DSA", "MANIFEST.MF")):
                jar.extract(name, into)


def patch_res(res):
    """Rewrites the few library forms that aapt v1 rejects."""
    for folder, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            new = re.sub(r"<id name=", '<item type="id" name=', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', new)
            new = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', new)
            if os.path.basename(folder).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as fh:
                    fh.write(new)


libraries = {}  # package: the (type, name) pairs of its R.txt
res_dirs = [os.path.join(base, "src", "main", "res")]
shutil.rmtree(unpacked, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
aars = os.path.join(target, "aars")
for aar in sorted(os.listdir(aars)):
    into = os.path.join(unpacked, aar[:-4])
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        z.extractall(into)
    jars = [os.path.join(into, "classes.jar")]
    if os.path.isdir(os.path.join(into, "libs")):
        jars += [os.path.join(into, "libs", j) for j in os.listdir(os.path.join(into, "libs"))]
    for jar in jars:
        if jar.endswith(".jar") and os.path.isfile(jar):
            extract_jar(jar, classes)
    res = os.path.join(into, "res")
    if os.path.isdir(res) and os.listdir(res):
        patch_res(res)
        res_dirs.append(res)
    rtxt = os.path.join(into, "R.txt")
    if os.path.isfile(rtxt) and os.path.getsize(rtxt):
        with open(os.path.join(into, "AndroidManifest.xml"), encoding="utf-8") as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        with open(rtxt, encoding="utf-8") as fh:
            libraries.setdefault(package, set()).update(
                tuple(line.split(" ", 3)[1:3]) for line in fh if line.strip())

os.makedirs(gen, exist_ok=True)
os.makedirs(symbols, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "--output-text-symbols", symbols]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)

# The app's R.txt holds every id aapt gave; each library's R is its own names with those ids.
ids = {}
with open(os.path.join(symbols, "R.txt"), encoding="utf-8") as fh:
    for line in fh:
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        ids[(rtype, name)] = (kind, value)


def write_r(package, entries):
    types = {}
    for rtype, name in entries:
        if (rtype, name) in ids:
            types.setdefault(rtype, {})[name] = ids[(rtype, name)]
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(types):
        lines.append("  public static final class %s {" % rtype)
        for name, (kind, value) in sorted(types[rtype].items()):
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as fh:
        fh.write("\n".join(lines) + "\n")


for package, entries in libraries.items():
    if package != APP_PACKAGE:
        write_r(package, entries)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as fh:
    fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
             % (manifest, apk, APP_PACKAGE))
