#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources with the build directory ($T).
# 1. explodes each AAR copied by maven-dependency-plugin ($T/aar-files/{main,test}/*.aar) into $T/aar/<name>/
# 2. extracts each AAR's classes.jar (+ libs/*.jar) into $T/classes (main) or $T/test-classes (test-only),
#    which javac and surefire put first on their class paths
# 3. runs Debian's aapt over src/main/res + every AAR's res/ ->
#      $T/resources.ap_            (resource apk for Robolectric's binary resources mode)
#      $T/generated-sources/aapt/  (R.java for the manifest package, cn.brimetec.chat.kit, app, app.bluetooth and each AAR package)
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest [entries...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest" 2>/dev/null || [ $? -eq 11 ]
  else (cd "$dest" && jar xf "$zip" "$@"); fi
}

mkdir -p "$T/classes" "$T/test-classes" "$T/aar"
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in "$T"/aar-files/$kind/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$T/aar/$kind/$name
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; extract "$(realpath "$aar")" "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && extract "$(realpath "$j")" "$out" -x 'META-INF/*'
      done
      # aapt v1 predates AAPT2-isms found in newer AARs' values: <id name=".."/>, a format on a
      # redeclared android: attribute inside <declare-styleable>, a fraction in <dimen>
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' \
          -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
        # forward @id/x references in layouts: aapt v1 wants @+id/x
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        # resources for API 30+ use framework attrs/colors missing from framework-res.apk (API 29):
        # drop those qualifier dirs (Robolectric then falls back to the unversioned resources)
        find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
        # ... and <macro> (material >= 1.6): inline every @macro/x use, then drop the definitions
        macros=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$d/res" || true)
        if [ -n "$macros" ]; then
          sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1(["<])|\2\\1|g#' <<<"$macros" > "$d/macros.sed"
          find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/macros.sed" -e '/<macro name=/d' {} +
        fi
      fi
      touch "$d/.done"
    fi
  done
done

EXTRA="cn.brimetec.chat.kit:app:app.bluetooth:com.lorrabex"        # R classes wanted in more packages than the manifest's
RES=(-S src/main/res)
[ -d src/main/assets ] && RES+=(-A src/main/assets)   # assets/ into resources.ap_ (Robolectric reads them there)
for d in "$T"/aar/main/*/; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "${d%/}/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && EXTRA="$EXTRA:$p"
done
run_aapt() {
  rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$EXTRA" \
    -J "$T/generated-sources/aapt" \
    -F "$T/resources.ap_"
}
# A <declare-styleable> may list an android: attribute newer than framework-res.apk (API 29), e.g.
# ColorStateListItem's android:lStar (androidx.core >= 1.7). Drop it from the styleable and, once R.java
# exists, alias R.styleable.S_android_X to the app attribute S_X (androidx.core declares both lStar's).
touch "$T/aar/styleable-aliases.txt"   # persists: the res/ copies stay patched between builds
for attempt in 1 2 3 4 5 6; do
  echo "+ aapt package ... (attempt $attempt)"
  if run_aapt 2> "$T/aapt.err"; then cat "$T/aapt.err" >&2; break; fi
  missing=$(sed -n 's/.*In <declare-styleable> \([A-Za-z0-9_]*\), unable to find attribute android:\([A-Za-z0-9_]*\).*/\1 \2/p' "$T/aapt.err")
  [ -n "$missing" ] && [ $attempt -lt 6 ] || { cat "$T/aapt.err" >&2; echo "aapt failed: ${RES[*]}" >&2; exit 1; }
  while read -r s a; do
    echo "  dropping android:$a from styleable $s" >&2
    echo "$s $a" >> "$T/aar/styleable-aliases.txt"
    for r in "${RES[@]}"; do
      case "$r" in "$T"/aar/*) ;; *) continue ;; esac   # never touch src/main/res
      find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E "/<declare-styleable name=\"$s\"/,/<\/declare-styleable>/ s#<attr name=\"android:$a\"[[:space:]]*/>##" {} +
    done
  done <<<"$missing"
done
sort -u "$T/aar/styleable-aliases.txt" | while read -r s a; do
  for r in $(grep -rlE "int ${s}_${a} ?=" "$T/generated-sources/aapt"); do
    sed -i -E "s#^(\s*)public static final int ${s}_${a} ?= ?([0-9]+);#&\n\1public static final int ${s}_android_${a} = \2;#" "$r"
  done
done
