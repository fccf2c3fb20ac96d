#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that it copied to target/aars and
# target/test-aars, puts their classes on the class paths, and makes with Debian's aapt the R
# classes of the app and of each library, and target/app-res.apk (manifest, resources, assets)
# that Robolectric is handed through test_config.properties.
set -euo pipefail
t=target
res=()
packages=()
for aar in $t/aars/*/*.aar $t/test-aars/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    classes=$t/test-classes
    if [[ $aar == $t/aars/* ]]; then
        classes=$t/classes
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        if [ -d "$dir/res" ]; then
            # aapt v1 reads no <id name="..."/> of aapt2.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
            res+=(-S "$dir/res")
        fi
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app-res.apk
echo "android_resource_apk=$PWD/$t/app-res.apk" > $t/test-classes/com/android/tools/test_config.properties
