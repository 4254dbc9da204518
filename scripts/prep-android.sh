#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (classes into target/classes,
# test AARs into target/test-classes) and makes the R classes and resource table with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Emptied on every run, so kapt never sees last run's Hilt classes.
rm -rf "$T/classes" "$T/test-classes" "$T/aar/res" "$T/android"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar/res" "$T/android/gen"

unpack() { # aar, classes folder
    # unzip exits 11 when the AAR lacks the named entries.
    unzip -qo "$1" classes.jar -d "$T/aar/tmp" || [ $? -eq 11 ]
    if [ -f "$T/aar/tmp/classes.jar" ]; then
        unzip -qo "$T/aar/tmp/classes.jar" -d "$2"
        rm "$T/aar/tmp/classes.jar"
    fi
}

res_args=()
packages=()
for aar in "$T"/aar/main/*.aar; do
    unpack "$aar" "$T/classes"
    name=$(basename "$aar" .aar)
    dir="$T/aar/res/$name"
    unzip -qo "$aar" 'res/*' R.txt AndroidManifest.xml -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    if [ -d "$dir/res" ]; then
        # Android 10's aapt reads neither <id name="x"/> nor the attribute android:lStar.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' \
            -e 's|<id name="\([^"]*\)" />|<item name="\1" type="id"/>|g' \
            -e '/<attr name="android:lStar"\/>/d' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$T"/aar/test/*.aar; do
    unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$T/android/gen" \
    -F "$T/android/resources.ap_"
# RunList reads BuildConfig.DEBUG; this Maven build is the debug build.
cat > "$T/android/gen/com/mivono/strides/BuildConfig.java" <<'EOF'
package com.mivono.strides;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
EOF
javac -nowarn -d "$T/classes" $(find "$T/android/gen" -name '*.java')
