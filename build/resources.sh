#!/usr/bin/env bash
# Android build step for Maven (no Gradle here): unpacks the AARs' classes for the class path,
# compiles src/main/res with every AAR's res/ through aapt into target/resources.ap_ and the R
# classes, and tells Robolectric where the resources and the manifest are.
# Usage: resources.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=$1
target=$PWD/target
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools" \
    "$target/generated-sources/r"

# Unpacks each AAR that Maven copied into aars/ and test-aars/ beside itself.
for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
    mkdir -p "${file%.aar}" && (cd "${file%.aar}" && jar xf "$file")
done

res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*/; do
    (cd "$target/classes" && jar xf "$aar/classes.jar")
    if [ -d "$aar/res" ]; then
        # Debian's aapt wants ids declared as items.
        find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/test-aars/*/; do
    (cd "$target/test-aar-classes" && jar xf "$aar/classes.jar")
done

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syririo.ducasinofreechips
EOF
