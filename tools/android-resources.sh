#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs, puts their classes on the class path,
# links the app's and the AARs' resources with Debian's aapt into R classes and target/resources.ap_,
# and writes the config by which Robolectric finds the manifest, resources and assets.
set -e
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
mkdir -p $t/aars $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
rm -rf $t/aar-res && mkdir -p $t/aar-res
for f in $t/aar-files/*.aar; do
    d=$t/aars/$(basename "$f" .aar)
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
res=() pkgs=()
for d in $t/aars/*/; do
    n=$(basename "$d")
    if [ ! -f $t/aar-classes.stamp ]; then
        for j in "$d"classes.jar "$d"libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
        done
    fi
    if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
        cp -r "$d"res $t/aar-res/$n
        find $t/aar-res/$n -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
             s{<attr\b([^>]*\bname="android:[^"]*"[^>]*)>}{my $a=$1; $a=~s/\s*format="[^"]*"//; "<attr$a>"}ge' {} +
        res+=(-S $t/aar-res/$n)
    fi
    if [ -s "$d"R.txt ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
    fi
done
rm -rf $t/classes/META-INF
if [ ! -f $t/aar-classes.stamp ]; then
    grep -rlE --include='*.class' 'android/support/(design|v4/content|v4/view|v4/widget|v7)/' $t/classes/com | xargs -r python3 tools/jetify.py
fi
touch $t/aar-classes.stamp
extra=$(printf '%s\n' "${pkgs[@]}" | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.application.tchapj
CONF
