#!/usr/bin/env bash
# Build step run by the pom (antrun, in target/): unpacks the AARs that maven-dependency-plugin
# copied to aars/main and aars/test, puts their classes on the class path (classes/, test-classes/)
# and has Debian's aapt generate R (for the app and every AAR package) and resources.ap_.
set -e
rm -rf aar generated-sources/r
mkdir -p aar generated-sources/r classes test-classes
res=
pkgs=
unpack() {
    for f in aars/$1/*.aar; do
        n=aar/$(basename "$f" .aar)
        unzip -qo "$f" -d "$n"
        for j in "$n"/classes.jar "$n"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2"
        done
        if [ "$1" = main ]; then
            [ -d "$n/res" ] && res="$res -S $n/res"
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"
        fi
    done
}
unpack main classes
unpack test test-classes
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
