#!/bin/bash
# Unpacks the support libraries' AARs onto the class path and compiles the resources with aapt.
set -e
T=${1:-target}
rm -rf $T/aar-res && mkdir -p $T/classes $T/aar-res $T/generated-sources/r
extra=""; sflags=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar)
  unzip -q -o -p $a classes.jar > $T/$n.jar && (cd $T/classes && unzip -q -o ../$n.jar -x 'META-INF/*' || true) ; rm -f $T/$n.jar
  pkg=$(unzip -p $a AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  if unzip -l $a | grep -q ' R.txt' && [ "$(unzip -p $a R.txt | wc -c)" -gt 0 ]; then extra="$extra:$pkg"; fi
  if unzip -l $a | grep -q ' res/.*\.xml'; then mkdir -p $T/aar-res/$n && unzip -q -o $a 'res/*' -d $T/aar-res/$n; sflags="$sflags -S $T/aar-res/$n/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $sflags \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${extra#:} \
  -J $T/generated-sources/r -F $T/resources.ap_
A=$(cd $T && pwd)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$A/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.android.cunyexiaoshuo
P
