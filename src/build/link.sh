#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) once maven-dependency-plugin has copied the AARs to target/aars
# and target/test-aars. It unpacks each to target/aar/<name> and puts the classes of target/aars into target/classes
# (Maven puts no AAR on a class path; the output folder is on the compile and test class paths). It links
# src/main/res with every AAR's res/ using Debian's aapt: the R sources go to target/generated-sources/r and the
# linked resources to target/tradingWin.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/../.."
root=$PWD
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/*.aar target/test-aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    if [[ $aar == target/aars/* ]]; then
        for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [[ -f $classes ]]; then (cd target/classes && jar xf "$root/$classes"); fi
        done
    fi
    if [[ -d $dir/res ]]; then
        # aapt 1 rejects the short <id name="x"/> form.
        sed -i 's/<id name=/<item type="id" name=/g' "$dir"/res/values/*.xml 2>/dev/null || true
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -J target/generated-sources/r -F target/tradingWin.ap_
