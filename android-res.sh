#!/bin/bash
# Android build steps Maven can't do: the compiled sources (src/main/java less the files listed in
# pending-sources.txt, plus stubs/) mirrored into target/src-main; AAR classes -> target/classes, aapt2 compile/link -> target/app.ap_ + R classes,
# Robolectric test_config.properties. Uses Debian's native aapt2 (package aapt, amd64 or arm64) and links against
# Debian's android-framework-res (API 29 framework-res.apk); both are installed here when missing (needs root).
set -euo pipefail
A=/usr/lib/android-sdk/build-tools/debian/aapt2
FW=/usr/share/android-framework-res/framework-res.apk
if [ ! -x $A ] || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
cd "$(dirname "$0")"
# Each build compiles afresh: Dagger skips factories already in target/classes, which the compiler then drops
rm -rf target/src-main target/generated-sources/kapt target/kaptStubs target/kapt-classes target/classes; mkdir -p target/src-main
cp -al src/main/java/. target/src-main/; [ ! -d stubs ] || cp -al stubs/. target/src-main/
[ ! -f pending-sources.txt ] || sed -n 's|^src/main/java/|target/src-main/|p' pending-sources.txt | xargs -r rm -f
cd target
rm -rf flat r; mkdir -p aar flat r classes/com/android/tools
for f in aars/*.aar; do   # unzip exit 11 = a pattern (e.g. libs/*) matched nothing
  n=$(basename "$f" .aar); [ -d "aar/$n" ] || unzip -qo "$f" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "aar/$n" 2>/dev/null || [ $? = 11 ]
done
for j in aar/*/classes.jar aar/*/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes; done
ls -d aar/*/res | xargs -P4 -I{} sh -c 'n=$(dirname {}); '$A' compile --dir {} -o flat/${n#aar/}.zip'
$A compile --dir ../src/main/res -o app-res.zip
PKGS=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u | paste -sd:)
$A link -o app.ap_ -I $FW --manifest ../src/main/AndroidManifest.xml --java r --extra-packages "$PKGS:com.belriria.student.ui" \
  --auto-add-overlay $(printf -- '-R %s ' flat/*.zip) -R app-res.zip
find r -name R.java > r/sources.txt
javac -nowarn -encoding UTF-8 -d classes @r/sources.txt
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$PWD/app.ap_" \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ../src/main/AndroidManifest.xml)" \
  > classes/com/android/tools/test_config.properties
