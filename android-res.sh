#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs listed in target/aars.txt and target/test-aars.txt,
# puts their classes on the classpath, and has aapt make R for the app and each library, and the
# resource APK that Robolectric loads.
set -euo pipefail
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
unpack() { # $1: list of AARs, $2: where their classes go
    for aar in $(tr ':' ' ' < "$1"); do
        d=$t/aar/$(basename "$aar" .aar)
        [ -d "$d" ] || unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
        [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    done
    return 0
}
unpack $t/aars.txt $t/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
# Test-only AARs (Robolectric's) add classes, not resources.
comm -13 <(tr ':' '\n' < $t/aars.txt | sort) <(tr ':' '\n' < $t/test-aars.txt | sort) | tr '\n' ':' > $t/test-only-aars.txt
unpack $t/test-only-aars.txt $t/test-classes
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.brimetro
EOF
