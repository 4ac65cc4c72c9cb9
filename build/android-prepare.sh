#!/usr/bin/env bash
# Android build steps that plain Maven lacks, run in generate-sources:
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aar/{main,test}/<file name>/
#  2. put each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (main: compile + test class path) or target/test-classes (test only)
#  0. copy src/main/java, less the files listed in build/excluded-sources.txt (first-commit
#     files that do not compile yet), to target/included-sources, the main source root
#  3. aapt: compile src/main/res + every AAR's res/ into target/resources.ap_ (for Robolectric)
#     and write R.java for the app package, the extra packages and every AAR with resources
#
# usage: android-prepare.sh <basedir> <builddir> <extra R packages, colon separated, may be empty>
set -euo pipefail
export LC_ALL=C            # same collation for sort and comm
base=$1
build=$2
extra=${3:-}

framework=/usr/share/android-framework-res/framework-res.apk
gen=$build/generated-sources/r
apk=$build/resources.ap_

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

# Public android:attr names that Debian's framework-res (Android 10, API 29) knows
fw_attrs=$build/framework-res-attrs.txt
if [ ! -s "$fw_attrs" ]; then
  aapt dump resources "$framework" 2>/dev/null \
    | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z0-9_]+' \
    | sed 's#.*android:attr/##' | sort -u > "$fw_attrs"
fi

# Make an AAR's res/ digestible for aapt v1 + API 29 framework-res:
#  - aapt2-only <id name="x"/>            -> <item type="id" name="x"/>
#  - <attr name="android:NEW"/> in a declare-styleable, NEW unknown to API 29 (e.g. lStar,
#    core >= 1.7) -> a local attr "android_NEW": R keeps its field Styleable_android_NEW,
#    the value is simply never set
#  - other uses of android:NEW (style items, XML attributes) are dropped
aapt2_to_aapt1() {
  [ -d "$1" ] || return 0
  [ "${AAPT_DOWNLEVEL:-1}" = 1 ] || return 0     # AAPT_DOWNLEVEL=0: leave AARs untouched
  local newer
  newer=$(grep -rhoE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=)' "$1" \
          | sed -E 's/name="android:([^"]+)"/\1/; s/android:([A-Za-z0-9_]+)=/\1/' | sort -u \
          | comm -13 "$fw_attrs" - | paste -sd'|' - || true)
  find "$1" -name '*.xml' -print0 | NEWER="$newer" xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    my $n = $ENV{NEWER};
    if ($n ne "") {
      s{<attr\s+name="android:($n)"\s*/>}{<attr name="android_$1" format="float|integer|boolean|color|dimension|string|reference"/>}g;
      s{\s*<item\s+name="android:($n)"[^>]*>.*?</item>}{}gs;
      s{\s+android:($n)="[^"]*"}{}g;
    }
  '
  [ -z "$newer" ] || echo "aapt v1 downlevel: $1: android:{$newer} newer than framework-res" >&2
}

# --- 0: the sources that compile ---------------------------------------------------------
inc=$build/included-sources
rm -rf "$inc" && mkdir -p "$inc"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/build/excluded-sources.txt" | sort -u > "$build/excluded.txt"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) \
  | comm -23 - "$build/excluded.txt" > "$build/included.txt"
(cd "$base/src/main/java" && xargs -r cp -p --parents -t "$inc" < "$build/included.txt")

# --- 1 + 2: AARs -------------------------------------------------------------------------
# An AAR that is no longer a dependency (version bump, removal) leaves its classes behind in
# target/classes: start those folders afresh (javac/kotlinc then simply recompile).
for d in "$build"/aar/*/*/; do
  [ -d "$d" ] || continue
  d=${d%/}; scope=$(basename "$(dirname "$d")")
  if [ ! -f "$build/aar-files/$scope/$(basename "$d").aar" ]; then
    echo "AAR set changed ($(basename "$d") gone): wiping unpacked AARs and class folders" >&2
    rm -rf "$build/aar" "$build/classes" "$build/test-classes"
    break
  fi
done
for scope in main test; do
  if [ $scope = main ]; then classes=$build/classes; else classes=$build/test-classes; fi
  mkdir -p "$classes"
  for f in "$build/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$build/aar/$scope/$(basename "$f" .aar)
    if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
      rm -rf "$d" && mkdir -p "$d"
      unzip -qo "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$classes" -x 'META-INF/*' 2>/dev/null
        # Kotlin finds top-level functions (viewModels, viewModelScope) through these
        [ -f "$j" ] && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true; }
      done
      # aapt v1 predates some aapt2-only syntax found in newer AARs: rewrite it
      aapt2_to_aapt1 "$d/res"
      touch "$d/.unpacked"
    fi
  done
done

# --- 3: aapt -------------------------------------------------------------------------------
rm -rf "$gen" && mkdir -p "$gen"
res_args=(-S "$base/src/main/res")     # first -S wins on conflicts: the app's own res
pkgs=()
[ -n "$extra" ] && pkgs+=("$extra")
for d in "$build"/aar/*/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # an R class is needed for every library that has resources (its code uses its own R)
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra_pkgs=$(IFS=:; echo "${pkgs[*]}")


aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$gen" \
  --extra-packages "$extra_pkgs" \
  -F "$apk"

# A first-commit R.java (a library's R with its fixed ids) stands for its package: drop aapt's copy
(cd "$gen" && find . -name R.java) | while read -r r; do
  if [ -f "$base/src/main/java/$r" ]; then rm "$gen/$r"; fi
done
