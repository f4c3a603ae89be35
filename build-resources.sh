#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes beside the app's, merges their assets, runs Debian's aapt once over the app's,
# the AARs' and the stand-ins' resources (R sources into target/generated-sources/r), writes the
# config that Robolectric reads, and makes the backend stand-in's certificate.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
GEN=$T/generated-sources/r
ASSETS=$T/merged-assets
mkdir -p $T/classes $T/aar-x $GEN $ASSETS $T/test-classes/com/android/tools $T/backend

res_args=(-S src/main/res)
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1 || true
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1 || true
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $ASSETS/
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d stubs/res ] && res_args+=(-S stubs/res)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml "${res_args[@]}" \
  --extra-packages "$extra" -A $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T/resources.ap_)
android_merged_assets=$(realpath $ASSETS)
android_custom_package=com.wellarel
PROPS

# The backend stand-in's certificate, for every host in stubs/hosts.
if [ ! -f $T/backend/truststore.jks ] && [ -f stubs/hosts ]; then
  san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' stubs/hosts | sed 's/,$//')
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext "SAN=$san" -keystore $T/backend/keystore.jks -storepass changeit -keypass changeit -storetype JKS 2>/dev/null
  keytool -exportcert -alias backend -keystore $T/backend/keystore.jks -storepass changeit -file $T/backend/backend.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file $T/backend/backend.cer -keystore $T/backend/truststore.jks \
    -storepass changeit -storetype JKS >/dev/null 2>&1
fi
