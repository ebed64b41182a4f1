#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every unpacked AAR on the class
# path (target/classes), links the app's resources with every AAR's resources through Debian's
# aapt (R for the app and for each library package), and writes Robolectric's test_config.
set -euo pipefail
shopt -s nullglob
aars="$1"
framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/robolectric/com/android/tools"

for aar in "$aars"/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done

res_args=()
paquetes=()
while IFS= read -r manifest; do
    dir="$(dirname "$manifest")"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/libs" ] && for jar in "$dir"/libs/*.jar; do unzip -qo "$jar" -d "$target/classes"; done
    paquete="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)"
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        paquetes+=("$paquete")
    fi
done < <(find "$aars" -name AndroidManifest.xml | sort)

extra="$(IFS=:; echo "${paquetes[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=soft.pacific.mx.com.ps_piso
PROPS
