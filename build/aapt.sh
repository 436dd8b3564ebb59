#!/usr/bin/env bash
# Runs in Maven's initialize phase (pom.xml, antrun): fetches two npm packages, unpacks the AARs that Maven copied to
# target/aar-files, puts the classes of the unpacked AARs on the class path
# (target/classes), then has aapt make R for the app, for every R package the code imports and for each AAR's
# own package, and the resource apk that Robolectric reads (target/app.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
# From the npm registry: React Native 0.45.1 (its tarball holds the AAR) and cordova-android 7.1.4 (Java sources,
# a source root in pom.xml).
mkdir -p $T/npm
for p in react-native@0.45.1 cordova-android@7.1.4; do
  n=${p%@*}
  [ -d $T/npm/$n ] || (cd $T/npm && npm pack --silent "$p" >/dev/null && mkdir $n && tar xzf $n-*.tgz -C $n && rm $n-*.tgz)
done
cp -n $T/npm/react-native/package/android/com/facebook/react/react-native/0.45.1/react-native-0.45.1.aar $T/aar-files/
for a in $T/aar-files/*; do
  d=$T/aars/$(basename "${a%.*}")
  [ -d "$d" ] || unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'src/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
done
# The pull-to-refresh fork the code was written against adds setIsLastPage(boolean) to the list views: on the last
# page the end of the list no longer asks for more. The served 2.1.1 sources get that member.
f=$(ls -d $T/aars/*pulltorefresh*/)src/com/handmark/pulltorefresh/library/PullToRefreshAdapterViewBase.java
grep -q setIsLastPage "$f" || sed -i -e 's/\(null != mOnLastItemVisibleListener \&\& mLastItemVisible\))/\1 \&\& !mIsLastPage)/' \
  -e 's/^\tpublic final void setOnLastItemVisibleListener/\tprivate boolean mIsLastPage;\n\n\tpublic void setIsLastPage(boolean isLastPage) {\n\t\tmIsLastPage = isLastPage;\n\t}\n\n&/' "$f"
res=(-S src/main/res -A src/main/assets)
pkgs=()
for d in $T/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && res+=(-S "${d}res")
  if [ -f "$d"AndroidManifest.xml ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "$@" "${pkgs[@]}" | tr ':' '\n' | grep -v "^$APP_PACKAGE\$" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/app.ap_
# a Manifest class that the tree already holds is not made twice
(cd $T/generated-sources/r && find . -name Manifest.java) | while read -r m; do
  if [ -f "src/main/java/$m" ]; then rm "$T/generated-sources/r/$m"; fi
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
