# Builds and tests: unpacks the AARs (Maven puts none on a class path), makes R, res.apk, the key.
set -e
t=target
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DincludeTypes=aar -Dmdep.prependGroupId=true
mkdir -p $t/gen $t/aar
for a in $t/dependency/*.aar; do
  d=$t/aar/$(basename $a)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res="$res -S $d/res"
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -fm -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay --extra-packages ${pk#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/res.apk
javac -d $t/classes $(find $t/gen -name R.java)
[ -f $t/portal.p12 ] || keytool -genkey -keyalg EC -keystore $t/portal.p12 -storepass portal -dname CN=portal.example -ext SAN=dns:portal.example
javac -d $t/test-classes stubs/Portal.java
mvn -B test
