# Unpacks the AARs that copy-dependencies put in target/aar onto the class paths, then has
# Debian's aapt link the resources and write R for this package and for each library with resources.
T=target
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=; PKGS=
for a in $T/aar/*/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  out=$T/classes; case $a in */test/*) out=$T/test-classes;; esac
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
    RES="$RES -S $d/res"
  fi
  [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.huike.nova.sdk\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
