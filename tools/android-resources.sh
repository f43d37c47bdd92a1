#!/usr/bin/env bash
# Android resource step for a Maven (non-Gradle) build. Called by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:copy-dependencies copied every AAR to target/aar-files/.
#  0. unzips each AAR into target/aars/<name>/ and patches its values XML for aapt v1
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping them into target/classes
#  2. runs aapt (v1, Debian package "aapt") over src/main/res + every AAR's res/ to make
#     R.java for the app package and for every library package (--extra-packages) and the
#     binary resource apk target/resources.ap_
#  3. un-shades the Kotlin Android Extensions compiler plugin (tools/UnshadeJar.java)
#  4. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
#  5. copies src/main/java, less the files that build-excluded.txt lists, to target/build-src (the compiled sources)
set -euo pipefail
BASE=${1:-.}
APP_PKG=${2:?app package}
R_EXTRA=${3:-}
cd "$BASE"
T=target
AARS=$T/aars
GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
shopt -s nullglob
mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

# 0. unzip every AAR (copied by maven-dependency-plugin:copy-dependencies) into target/aars/<name>/
mkdir -p "$AARS"
for a in "$T"/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  if [ ! -d "$AARS/$n" ] || [ "$a" -nt "$AARS/$n" ]; then
    rm -rf "$AARS/$n"; unzip -qo "$a" -d "$AARS/$n"
    # AARs are built for aapt2; make their values XML readable by aapt (v1):
    #  <id name="x"/>                       -> <item type="id" name="x"/>
    #  <attr format="f" name="android:y"/>  -> <attr name="android:y"/>   (no re-definition of framework attrs)
    if [ -d "$AARS/$n/res" ]; then
      find "$AARS/$n/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
    fi
  fi
done

# 1. AAR classes -> target/classes (kept META-INF/*.kotlin_module: kotlinc needs them for top-level functions)
for d in "$AARS"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    unzip -qo "$j" -d "$T/classes"
  done
done
rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" "$T/classes/META-INF/versions"

# 2. aapt
RES=(-S src/main/res)
PKGS=()
for d in "$AARS"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
# aapt (v1) resolves "@id/x" only if x is already defined; aapt2 (which the AARs were built
# for) allows forward references. Declare every "@+id/x" of all res dirs in one generated values file.
GENRES=$T/generated-res
mkdir -p "$GENRES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i=1; i<${#RES[@]}; i+=2)); do grep -rhoE '@\+id/[A-Za-z0-9_]+' "${RES[$i]}" || true; done \
    | sort -u | sed 's|@+id/\(.*\)|    <item type="id" name="\1"/>|'
  echo '</resources>'
} > "$GENRES/values/generated_ids.xml"
RES+=(-S "$GENRES")
EXTRA=$( (printf '%s\n' "${PKGS[@]}"; tr ':' '\n' <<< "$R_EXTRA") | grep . | sort -u | paste -sd: -)
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

# BuildConfig, which a Gradle build generates beside R
mkdir -p "$GEN/${APP_PKG//.//}"
cat > "$GEN/${APP_PKG//.//}/BuildConfig.java" <<EOF
package $APP_PKG;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = "release";
}
EOF

# 3. Kotlin Android Extensions compiler plugin: the published jar is built for the shaded
#    kotlin-compiler-embeddable; kotlin-maven-plugin runs the unshaded kotlin-compiler.
KP=$T/kotlin-plugins
if [ -f "$KP/kotlin-android-extensions-embeddable.jar" ] && [ "$KP/kotlin-android-extensions-embeddable.jar" -nt "$KP/kotlin-android-extensions.jar" ]; then
  java "$(dirname "$0")/UnshadeJar.java" "$KP/kotlin-android-extensions-embeddable.jar" "$KP/kotlin-android-extensions.jar" \
    org/jetbrains/kotlin/com/intellij/ com/intellij/
fi

# 4. Robolectric: binary resources from the apk, manifest from source
ABS=$(pwd)
{
  echo "android_merged_manifest=$ABS/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$ABS/$T/resources.ap_"
  echo "android_custom_package=$APP_PKG"
  [ -d src/main/assets ] && echo "android_merged_assets=$ABS/src/main/assets"
} > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-resources: $(( ${#RES[@]} / 2 )) res dirs, $(echo "$EXTRA" | tr ':' '\n' | wc -l) library R packages"

# 5. the sources that are built: src/main/java less the files of build-excluded.txt (path, then the reason)
rm -rf "$T/build-src"; cp -r src/main/java "$T/build-src"
{ grep -v '^\s*\(#\|$\)' build-excluded.txt || true; } | awk '{print $1}' | (cd "$T/build-src" && xargs -r rm -f)
echo "build-src: $(find "$T/build-src" -name '*.kt' -o -name '*.java' | wc -l) source files"
