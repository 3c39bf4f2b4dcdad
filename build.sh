#!/usr/bin/env bash
# Lays what Maven can't: Compose's AARs in target/classes, the resource package and the AARs' R
# classes (aapt). Then runs Maven with the given arguments.
set -e
cd "$(dirname "$0")"
fr=/usr/share/android-framework-res/framework-res.apk
[ -f $fr ] && command -v aapt >/dev/null || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
t=target/deps
if [ ! -f $t/done ]; then
  rm -rf $t && mkdir -p $t target/classes
  x='<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
    for a in androidx.compose.{ui:ui{,-geometry,-graphics,-text,-unit,-util,-test,-test-junit4},runtime:runtime{,-saveable},foundation:foundation{,-layout},animation:animation{,-core},material:material-ripple}-android:1.7.6 \
      androidx.compose.material3:material3-android:1.3.1 androidx.activity:activity{,-compose}:1.9.3 androidx.core:core{,-ktx}:1.13.1 \
      androidx.savedstate:savedstate:1.2.1 androidx.lifecycle:lifecycle-{runtime-android,runtime-compose-android,viewmodel-android,viewmodel-savedstate}:2.8.3 \
      androidx.arch.core:core-runtime:2.2.0 androidx.customview:customview-poolingcontainer:1.0.0 androidx.emoji2:emoji2:1.3.0 androidx.tracing:tracing:1.1.0 \
      androidx.test:core:1.7.0 androidx.test:monitor:1.8.0 androidx.test.espresso:espresso-{core,idling-resource}:3.7.0 androidx.test.ext:junit:1.3.0 \
      androidx.lifecycle:lifecycle-common-jvm:2.8.3:jar androidx.arch.core:core-common:2.2.0:jar androidx.collection:collection-jvm:1.4.4:jar \
      org.hamcrest:hamcrest-library:1.3:jar org.jetbrains.kotlinx:kotlinx-coroutines-{core-jvm,android,test-jvm}:1.8.1:jar; do
      IFS=: read g n v p <<<"$a"
      echo "<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>${p:-aar}</type>$x</dependency>"
    done
    echo '</dependencies></project>'; } >$t/pom.xml
  mvn -B -q -f $t/pom.xml dependency:copy-dependencies -DoutputDirectory=.
  for f in $t/*.jar; do unzip -qo "$f" -d target/classes; done
  for f in $t/*.aar; do
    a=${f%.aar}; unzip -qo "$f" classes.jar AndroidManifest.xml 'res/*' -d "$a"
    unzip -qo "$a/classes.jar" -d target/classes
  done
  find target/classes -name module-info.class -delete
  # aapt v1 reads neither <id> tags nor android:lStar (API 31), so those are mended in the copies.
  sed -i -e 's/<id name=/<item type="id" name=/' -e '/lStar/d' $t/*/res/values/*.xml
  touch $t/done
fi
mkdir -p target/r
p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $(for r in $t/*/res; do echo -S $r; done) \
  -I $fr -F target/app.ap_ -J target/r --extra-packages "$p"
javac -nowarn -d target/classes $(find target/r -name R.java ! -path '*/vaultlock/*')
mvn -B "$@"
