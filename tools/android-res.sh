#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, resources kept
# apart), makes R for this project and every AAR with Debian's aapt, and writes Robolectric's
# test_config.properties. Called by the pom in generate-sources with the build directory.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/robolectric/com/android/tools"

res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x "META-INF/*" -d "$target/classes"
  if [ -d "$dir/res" ]; then
    # Fix-ups that Debian's aapt needs on the AARs' resources.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:translation[^"]*)"#<attr name="\1"#g' {} +
    if [ -d "$dir/res/layout" ]; then
      sed -i -E 's#"@id/#"@+id/#g' "$dir"/res/layout*/*.xml
    fi
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "$target/test-aars/tmp" 2>/dev/null || continue
  unzip -qo "$target/test-aars/tmp/classes.jar" -x 'META-INF/*' -d "$target/test-aar-classes"
  rm -rf "$target/test-aars/tmp"
done

extra=$(IFS=:; echo "${packages[*]}"):app:sdk.feedback.core
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/res.apk" \
  --extra-packages "$extra"

cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/res.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=sdk.core
PROPS
