#!/bin/bash
# The build's resource step, run by Maven in generate-sources (pom.xml): puts the classes of the
# AARs on the class path, links their res/ with src/main/res against Debian's framework-res.apk,
# writes R for the app and for every library package, and tells Robolectric where both are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/res-flat $T/generated-sources/r
mkdir -p $T/aar/x $T/res-flat $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

libs=()
for aar in $T/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aar/x/$name
    unzip -q -o "$aar" -d "$d"
    # AARs that only the tests bring go to the test class path.
    out=$T/test-classes
    [ -f "$T/aar/main/$name.aar" ] && out=$T/classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$out" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$T/res-flat/$name.zip"
        libs+=(-R "$T/res-flat/$name.zip")
    fi
done

aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay "${libs[@]}" \
    -R $T/res-flat/app.zip --java $T/generated-sources/r --output-text-symbols $T/R.txt \
    -o $T/app-res.ap_

# AARs ship no R class: each library package gets one with its own symbols and the final ids.
for d in $T/aar/main/*.aar; do
    x=$T/aar/x/$(basename "$d" .aar)
    [ -s "$x/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    dir=$T/generated-sources/r/${pkg//.//}
    mkdir -p "$dir"
    sort -s -k2,2 "$x/R.txt" | awk -v pkg="$pkg" '
        NR == FNR { k = $2 " " $3; $1 = $2 = $3 = ""; sub(/^ +/, ""); v[k] = $0; next }
        FNR == 1 { print "package " pkg ";\n\npublic final class R {" }
        ($2 " " $3) in v {
            if ($2 != t) { if (t != "") print "    }"; t = $2; print "    public static final class " t " {" }
            print "        public static " $1 " " $3 " = " v[$2 " " $3] ";"
        }
        END { if (t != "") print "    }"; print "}" }
    ' $T/R.txt - > "$dir/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.ap_
android_custom_package=fenmevik.cedp.skill_konnect
EOF
