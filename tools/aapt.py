#!/usr/bin/env python3
"""Packages the app's resources with every library AAR's res/ through Debian's aapt (version 1).

Run from the repository root after android-libs is built (it unpacks the AARs to android-libs/target/aar-x):
    python3 tools/aapt.py [out-dir]            (out-dir defaults to app/target)
Writes OUT/generated-sources/r (R classes of the app and of the library packages whose code reads its R),
OUT/resources.ap_ (the resource APK), and OUT/test-classes/com/android/tools/test_config.properties, which
Robolectric reads to load them. aapt 1 rejects three things in these AARs; each is rewritten in a copy:
`<id name=..>` (wants `<item type="id">`), `format=` on `android:` attrs, and ids used before declared.
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, 'app', 'target')
AARS = os.path.join(ROOT, 'android-libs', 'target', 'aar-x')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
LIBRARY_PACKAGES = [
    'com.google.android.material', 'androidx.preference', 'androidx.camera.view',
    'androidx.constraintlayout.widget', 'androidx.appcompat', 'androidx.appcompat.resources',
    'androidx.fragment', 'com.google.android.gms.base', 'com.google.android.gms.common',
    'androidx.viewpager2', 'androidx.recyclerview', 'androidx.coordinatorlayout', 'androidx.transition',
    'androidx.cardview', 'androidx.core', 'androidx.lifecycle.runtime', 'androidx.lifecycle.viewmodel',
    'androidx.savedstate']
OWN_PACKAGES = ['ro.renvifen.pospayments', 'com.caltaTia.pinpad', 'com.mirivo.datecspaysdk']

ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?')
ID_REF = re.compile(r'@\+?id/([A-Za-z0-9_.]+)')
ID_DECL = re.compile(r'<item\s+(?:type="id"\s+name="([^"]+)"|name="([^"]+)"\s+type="id")')


def patched_copy(src, dst):
    shutil.copytree(src, dst)
    used, declared = set(), set()
    for folder, _, files in os.walk(dst):
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(folder, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            fixed = ANDROID_ATTR_FORMAT.sub(r'<attr \1', ID_TAG.sub(r'<item type="id" name="\1"/>', text))
            used.update(ID_REF.findall(fixed))
            declared.update(a or b for a, b in ID_DECL.findall(fixed))
            if fixed != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(fixed)
    missing = sorted(used - declared)
    if missing:
        os.makedirs(os.path.join(dst, 'values'), exist_ok=True)
        with open(os.path.join(dst, 'values', 'zz_used_ids.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            f.writelines('    <item type="id" name="%s"/>\n' % i for i in missing)
            f.write('</resources>\n')


def main():
    lib_res = os.path.join(OUT, 'aar-res')
    shutil.rmtree(lib_res, ignore_errors=True)
    res_dirs = []
    for aar in sorted(os.listdir(AARS)):
        res = os.path.join(AARS, aar, 'res')
        if os.path.isdir(res) and os.listdir(res):
            dst = os.path.join(lib_res, aar)
            patched_copy(res, dst)
            res_dirs.append(dst)
    gen = os.path.join(OUT, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(OUT, 'resources.ap_')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(LIBRARY_PACKAGES + OWN_PACKAGES),
            '-F', apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(OUT, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=ro.renvifen.lemonpos\n'
                % (apk, manifest))


if __name__ == '__main__':
    main()
