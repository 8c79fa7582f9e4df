#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the AAR libraries' classes on the class path,
# runs Debian's aapt over the app's and the AARs' resources, and writes Robolectric's test_config.
# Usage: android-prepare.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/gen-r" "$out/r-classes" "$out/classes" "$out/test-classes"; mkdir -p "$out/aar" "$out/gen-r" "$out/classes" "$out/test-classes" "$out/r-classes"
ress=(); pkgs=()
for f in "$out"/aars-all/*.aar; do
  n=$(basename "$f" .aar); d="$out/aar/$n"
  unzip -qo "$f" -d "$d"
  dest="$out/test-classes"; [ -f "$out/aars-main/$n.aar" ] && dest="$out/classes"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  [ -f "$out/aars-main/$n.aar" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/values-v3[1-9]* "$d"/res/values-*-v3[1-9]*
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    ress+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com\.bradavo\.' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${ress[@]}" \
  -A "$base/src/main/assets" -I "$fw" -F "$out/resources.ap_" -J "$out/gen-r" --extra-packages "$extra"
rm -f "$out"/classes/META-INF/*.SF "$out"/classes/META-INF/*.RSA "$out"/classes/META-INF/*.DSA "$out"/test-classes/META-INF/*.SF "$out"/test-classes/META-INF/*.RSA
# committed R.java files win over generated ones
for r in $(cd "$base/src/main/java" && find . -name R.java); do rm -f "$out/gen-r/$r"; done
javac -nowarn -d "$out/classes" $(find "$out/gen-r" -name R.java) 2>&1 | grep -v '^Note:' || true
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.bradavo.smarthome
P
