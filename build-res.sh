#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources): puts the classes of the AARs that
# maven-dependency-plugin copied to target/aar on the class path (target/classes), compiles the
# app's and the libraries' resources with Debian's aapt into target/app.ap_, writes the libraries'
# R classes, and tells Robolectric where the resources and the manifest are.
set -e
T=target; X=$T/aarx; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $X $T/gen && mkdir -p $X $T/gen $T/classes $T/ids/values $T/classes/com/android/tools
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=$X/$(basename $a .aar); unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $T/classes ; done
  if [ -d $d/res ]; then
    # aapt1 does not read some aapt2 syntax of the libraries' values
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S $d/res)
  fi
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
# every @+id of the app and the libraries, declared ahead of its uses
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $X/*/res | sort -u \
  | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/ids/values/ids.xml
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -S $T/ids -F $T/app.ap_ -J $T/gen --custom-package ${pkgs[0]} --extra-packages $extra
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
