// The Arc and ArcLib packages that scripts use, so a script names their classes directly.
importPackage(Packages.arc);
importPackage(Packages.arc.files);
importPackage(Packages.arc.graphics);
importPackage(Packages.arc.scene);
importPackage(Packages.arc.scene.ui);
importPackage(Packages.arc.scene.ui.layout);
importPackage(Packages.arc.struct);
importPackage(Packages.arc.util);
importPackage(Packages.com.github.renvevik.arc);
importPackage(Packages.com.github.renvevik.arc.event);
