#!/usr/bin/env bash
# The Android part of the Maven build (called by pom.xml in generate-sources), with Debian's aapt and aapt2:
#  1. unpacks the AARs that Maven copied to target/android/aars(-test): classes onto the class path
#     (target/classes, test-only ones to target/test-classes), resources patched for aapt v1;
#  2. aapt: the app's resources with the libraries' into target/android/resources.apk and the app's R
#     (final ids, package elnevo.zennebex.de.apppublishing);
#  3. one R per library package, names from its R.txt, values from the app's R.txt;
#  4. aapt2: each feature resource package (src/<feature>/res) with the ids of its committed R.java; any
#     difference fails the build;
#  5. target/android/src: src/main/java, stubs/java and the R classes.
# `build/android.sh res` does steps 2-4 only, into target/android-check (a check while resources are written).
set -euo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
APP_R=elnevo.zennebex.de.apppublishing
A=target/android
MODE=${1:-all}
[ "$MODE" = res ] && A=target/android-check
mkdir -p "$A"

# 1. AARs
if [ "$MODE" = all ]; then
  rm -rf "$A/aar"; mkdir -p "$A/aar" target/classes target/test-classes
  for f in target/android/aars-test/*.aar; do
    n=$(basename "$f" .aar); d=$A/aar/$n; out=target/test-classes
    [ -e "target/android/aars/$n.aar" ] && out=target/classes
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ "$out" = target/test-classes ] && rm -rf "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 rejects <id name=...>, format= on android: attrs and forward @id/ references.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' \
        -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
fi
LIBRES=()
for d in target/android/aar/*/; do [ -d "$d/res" ] && LIBRES+=(-S "$d/res"); done

# 2. the app's resources and R
rm -rf "$A/gen"; mkdir -p "$A/gen"
cp src/main/AndroidManifest.xml "$A/AndroidManifest.xml"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
APPRES=(); [ -d src/main/res ] && APPRES=(-S src/main/res)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$A/AndroidManifest.xml" -I "$FW" \
  --custom-package "$APP_R" --extra-packages de.zennebex.coverflowkiosk:de.zennebex.remotelayoutinflater \
  -J "$A/gen" -F "$A/resources.apk" --output-text-symbols "$A" "${APPRES[@]}" "${LIBRES[@]}" "${ASSETS[@]}"

# 3. library R classes, 4. feature packages
python3 - "$A" <<'EOF'
import os, re, subprocess, sys, glob
A = sys.argv[1]
def read_rtxt(path):
    d = {}
    for line in open(path):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            d[(m.group(2), m.group(3))] = (m.group(1), m.group(4).strip())
    return d
app = read_rtxt(f'{A}/R.txt')
committed = {os.path.dirname(p)[len('src/main/java/'):].replace('/', '.')
             for p in glob.glob('src/main/java/**/R.java', recursive=True)}
libs = {}
for d in sorted(glob.glob('target/android/aar/*/')):
    if not os.path.exists(d + 'R.txt'):
        continue
    pkg = re.search(r'package="([^"]+)"', open(d + 'AndroidManifest.xml').read()).group(1)
    if pkg in committed or pkg.startswith('elnevo.zennebex'):
        continue
    libs.setdefault(pkg, set()).update(read_rtxt(d + 'R.txt'))
for pkg, names in libs.items():
    types = {}
    for t, n in sorted(names):
        if (t, n) in app:
            types.setdefault(t, []).append((n,) + app[(t, n)])
    out = [f'package {pkg};\n\npublic final class R {{']
    for t, fields in types.items():
        out.append(f'  public static final class {t} {{')
        for n, jt, v in fields:
            out.append(f'    public static {jt} {n} = {v.replace("{", "new int[] {")};' if jt == 'int[]'
                       else f'    public static int {n} = {v};')
        out.append('  }')
    out.append('}\n')
    os.makedirs(f'{A}/gen/' + pkg.replace('.', '/'), exist_ok=True)
    open(f'{A}/gen/' + pkg.replace('.', '/') + '/R.java', 'w').write('\n'.join(out))

def read_rjava(path):
    src = re.sub(r'/\*.*?\*/|//[^\n]*', '', open(path).read(), flags=re.S)
    ids, t = {}, None
    for m in re.finditer(r'class (\w+)\s*\{|int(\[\])? (\w+) = (\{[^}]*\}|[^;]+);', src):
        if m.group(1):
            t = m.group(1)
        elif t != 'R':
            vals = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(4))]
            ids[(t, m.group(3))] = vals
    return ids
fw = '/usr/share/android-framework-res/framework-res.apk'
manifest = open(f'{A}/AndroidManifest.xml').read()
package = re.search(r'package="([^"]+)"', manifest).group(1)
failed = False
for feature, pid in (('usermanagement', '0x7d'), ('gridlayout', '0x7c'), ('singlepagepdfreader', '0x7b')):
    res = f'src/{feature}/res'
    if not os.path.isdir(res):
        print(f'[android.sh] {feature}: no {res} yet, feature package not built')
        continue
    want = read_rjava(f'src/main/java/elnevo/zennebex/de/apppublishing/{feature}/R.java')
    with open(f'{A}/{feature}-stable-ids.txt', 'w') as f:
        for (t, n), v in sorted(want.items()):
            if t != 'styleable':
                f.write(f'{package}:{t}/{n} = 0x{v[0]:08x}\n')
    with open(f'{A}/{feature}-manifest.xml', 'w') as f:
        f.write(f'<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="{package}" '
                f'split="{feature}"><application android:hasCode="false"/></manifest>\n')
    subprocess.run(['aapt2', 'compile', '--dir', res, '-o', f'{A}/{feature}.zip'], check=True)
    subprocess.run(['aapt2', 'link', '-o', f'{A}/{feature}.apk', '-I', fw, '-I', f'{A}/resources.apk',
                    '--manifest', f'{A}/{feature}-manifest.xml', '--package-id', pid, '--allow-reserved-package-id',
                    '--stable-ids', f'{A}/{feature}-stable-ids.txt', '--output-text-symbols', f'{A}/{feature}-R.txt',
                    f'{A}/{feature}.zip'], check=True)
    got = {k: [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', v)]
           for k, (jt, v) in read_rtxt(f'{A}/{feature}-R.txt').items()}
    for key in sorted(set(want) | set(got)):
        if want.get(key) != got.get(key):
            failed = True
            print(f'[android.sh] {feature} R.{key[0]}.{key[1]}: committed {want.get(key)} built {got.get(key)}')
sys.exit(1 if failed else 0)
EOF
[ "$MODE" = res ] && exit 0

# 5. the sources Maven compiles
rm -rf "$A/src"; mkdir -p "$A/src"
cp -a src/main/java/. "$A/src/"
[ -d stubs/java ] && cp -a stubs/java/. "$A/src/"
cp -a "$A/gen/." "$A/src/"
