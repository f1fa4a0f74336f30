#!/usr/bin/env bash
# Android part of the Maven build, called by exec-maven-plugin in generate-sources (see pom.xml):
#   android-build.sh <basedir> <build-dir> <java-home>
# Input: the AAR/APKLIB files that maven-dependency-plugin copied to
#   target/android-libs/main (compile+runtime scope) and target/android-libs/test (test scope).
# 1. explodes each into target/aar/<group.artifact-version>/
# 2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or
#    target/test-classes (test scope): Maven never puts an .aar on a class path, but the
#    output directories are always on javac's and surefire's class paths.
#    An APKLIB ships sources: its src/ is copied to target/generated-sources/apklib (compiled by javac).
# 3. merges assets (app first) into target/merged-assets
# 4. runs Debian's aapt once over the app's res/ and every library res/:
#    R.java for the app package and for every library package (--extra-packages, same ids),
#    and target/resources.ap_ (binary resources + manifest) for Robolectric.
set -euo pipefail
BASE=$1; T=$2; JH=$3
JAR="$JH/bin/jar"; [ -x "$JAR" ] || JAR=jar
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

EXPLODED="$T/aar"; APKLIB_SRC="$T/generated-sources/apklib"; ASSETS="$T/merged-assets"
rm -rf "$EXPLODED" "$APKLIB_SRC" "$ASSETS"; mkdir -p "$EXPLODED" "$APKLIB_SRC" "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -R "$BASE/src/main/assets/." "$ASSETS/"

RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
explode() { # <dir with .aar/.apklib files> <class output dir> <main|test>
  local src=$1 out=$2 kind=$3 f d p
  [ -d "$src" ] || return 0
  mkdir -p "$out"
  for f in "$src"/*; do
    case "$f" in *.aar|*.apklib) ;; *) continue ;; esac
    d="$EXPLODED/$(basename "${f%.*}")"
    mkdir -p "$d"; (cd "$d" && "$JAR" xf "$f")
    [ -f "$d/classes.jar" ] && (cd "$out" && "$JAR" xf "$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$out" && "$JAR" xf "$j"); done
    [ "$kind" = main ] || continue
    [ -d "$d/src" ] && cp -R "$d/src/." "$APKLIB_SRC/"                      # apklib sources
    [ -d "$d/assets" ] && cp -R -n "$d/assets/." "$ASSETS/"                # app assets win
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES_ARGS+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && EXTRA+=("$p")
    fi
  done
}
explode "$T/android-libs/main" "$T/classes" main
explode "$T/android-libs/test" "$T/test-classes" test
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

GEN="$T/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]}")
# -m: R.java into -J; final (constant) ids, so @Bind(R.id.x) and switch(R.id) work;
# first -S wins on a duplicate; --auto-add-overlay lets later -S dirs add new names.
CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK"
  "${RES_ARGS[@]}"
  -A "$ASSETS"
  ${EXTRA_JOINED:+--extra-packages "$EXTRA_JOINED"}
  -J "$GEN"
  -F "$T/resources.ap_")
printf '%q ' "${CMD[@]}" > "$T/aapt-command.txt"; echo >> "$T/aapt-command.txt"
"${CMD[@]}"
echo "[android-build] aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for ${#EXTRA[@]} library packages + app -> $T/resources.ap_"
