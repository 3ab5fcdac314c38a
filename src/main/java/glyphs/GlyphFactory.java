package glyphs;

import app.error.UncheckedException;
import app.math.MathUtil;
import glyphs.Polygon.PathBuilder;
import app.util.CommonUtils;
import scale.Fractions;

/**
 * Builds vector outlines for a fixed set of symbol characters, scaled to the given width and height.
 */
public final class GlyphFactory {

    static public ShapeNode createGlyph(char c, float width, float height) {
        ShapeNode layer;
        switch (c) {
            case '\u0002':
                {
                    PathBuilder p = PathBuilder.create(15);
                    float x0 = Fractions.fraction(width, 2.0F, 20.0F, 0.0F);
                    p.lineTo(x0, 2.0F * height / 20.0F + 0.0F);
                    float y0 = height * 18.0F / 20.0F + 0.0F;
                    p.lineTo(x0, y0);
                    float x1 = Fractions.fraction(width, 5.0F, 20.0F, 0.0F);
                    float y1 = Fractions.addWithY(height, 20.0F, 20.0F, 0.0F, p, x1);
                    float x2 = width * 18.0F / 20.0F + 0.0F;
                    p.lineTo(x2, y1);
                    p.lineTo(x2, y0);
                    p.lineTo(x1, y0);
                    float y2 = 15.0F * height / 20.0F + 0.0F;
                    p.lineTo(x1, y2);
                    p.lineTo(x2, y2);
                    float y3 = height * 0.0F / 20.0F + 0.0F;
                    p.lineTo(x2, y3);
                    float y4 = Fractions.addWithY(height, 6.0F, 20.0F, 0.0F, p, CommonUtils.computeAndReport(width, 14.0F, 20.0F, 0.0F, p, y3));
                    p.lineTo(Fractions.fraction(width, 12.0F, 20.0F, 0.0F), 4.0F * height / 20.0F + 0.0F);
                    float x3 = width * 10.0F / 20.0F + 0.0F;
                    p.lineTo(x3, y4);
                    p.lineTo(x3, y3);
                    p.lineTo(x1, y3);
                    layer = p.build();
                    break;
                }
            case '\u000e':
                {
                    PathBuilder p0 = PathBuilder.create(4);
                    PathBuilder p1 = PathBuilder.create(9);
                    PathBuilder p2 = PathBuilder.create(8);
                    PathBuilder p3 = PathBuilder.create(4);
                    PathBuilder p4 = PathBuilder.create(4);
                    float x0 = Fractions.fraction(width, 5.0F, 10.0F, 0.0F);
                    float y0;
                    float x1 = CommonUtils.computeAndReport(width, 6.0F, 10.0F, 0.0F, p0, y0 = Fractions.addWithY(height, 0.0F, 10.0F, 0.0F, p0, x0));
                    float y1 = height * 2.0F / 10.0F + 0.0F;
                    p0.lineTo(x1, y1);
                    p0.lineTo(x0, y1);
                    float x2 = width * 0.0F / 10.0F + 0.0F;
                    p1.lineTo(x2, y0);
                    float x3;
                    float y2 = Fractions.addWithY(height, 3.0F, 10.0F, 0.0F, p1, x3 = CommonUtils.computeAndReport(width, 2.0F, 10.0F, 0.0F, p1, y0));
                    float x4 = width * 7.0F / 10.0F + 0.0F;
                    p1.lineTo(x4, y2);
                    p1.lineTo(x4, y0);
                    float x5 = width * 9.0F / 10.0F + 0.0F;
                    p1.lineTo(x5, y0);
                    float x6 = Fractions.fraction(width, 10.0F, 10.0F, 0.0F);
                    p1.lineTo(x6, height * 1.0F / 10.0F + 0.0F);
                    float y3 = 4.0F * height / 10.0F + 0.0F;
                    p1.lineTo(x6, y3);
                    p1.lineTo(x2, y3);
                    p2.lineTo(x2, y3);
                    float x7 = 1.0F * width / 10.0F + 0.0F;
                    p2.lineTo(x7, y3);
                    float y4 = 9.0F * height / 10.0F + 0.0F;
                    p2.lineTo(x7, y4);
                    p2.lineTo(x5, y4);
                    p2.lineTo(x5, y3);
                    p2.lineTo(x6, y3);
                    float y5 = height * 10.0F / 10.0F + 0.0F;
                    p2.lineTo(x6, y5);
                    p2.lineTo(x2, y5);
                    float y6 = 5.0F * height / 10.0F + 0.0F;
                    p3.lineTo(x3, y6);
                    float x8 = width * 8.0F / 10.0F + 0.0F;
                    p3.lineTo(x8, y6);
                    float y7 = height * 6.0F / 10.0F + 0.0F;
                    p3.lineTo(x8, y7);
                    p3.lineTo(x3, y7);
                    float y8 = height * 7.0F / 10.0F + 0.0F;
                    p4.lineTo(x3, y8);
                    p4.lineTo(x8, y8);
                    float y9 = 8.0F * height / 10.0F + 0.0F;
                    p4.lineTo(x8, y9);
                    p4.lineTo(x3, y9);
                    layer = CompositeShape.of(p0.build(), p1.build(), p2.build(), p3.build(), p4.build());
                    break;
                }
            case '\u0010':
                {
                    PathBuilder p0 = PathBuilder.create(4);
                    PathBuilder p1 = PathBuilder.create(6);
                    float x0 = Fractions.fraction(width, 0.0F, 8.0F, 0.0F);
                    float x1 = CommonUtils.computeAndReport(width, 6.0F, 8.0F, 0.0F, p0, Fractions.addWithY(height, 2.0F, 8.0F, 0.0F, p0, x0));
                    float y0 = height * 8.0F / 8.0F + 0.0F;
                    p0.lineTo(x1, y0);
                    p0.lineTo(x0, y0);
                    float x2 = 2.0F * width / 8.0F + 0.0F;
                    float x3 = CommonUtils.computeAndReport(width, 7.0F, 8.0F, 0.0F, p1,
                            Fractions.addWithY(height, 6.0F, 8.0F, 0.0F, p1,
                            CommonUtils.computeAndReport(width, 8.0F, 8.0F, 0.0F, p1, Fractions.addWithY(height, 0.0F, 8.0F, 0.0F, p1, x2))));
                    float y1 = height * 1.0F / 8.0F + 0.0F;
                    p1.lineTo(x3, y1);
                    p1.lineTo(x2, y1);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            case '\u001b':
                {
                    PathBuilder p0 = PathBuilder.create(8);
                    PathBuilder p1 = PathBuilder.create(7);
                    float x0 = Fractions.fraction(width, 0.0F, 20.0F, 0.0F);
                    float x1 = CommonUtils.computeAndReport(width, 10.0F, 20.0F, 0.0F, p0, Fractions.addWithY(height, 0.0F, 20.0F, 0.0F, p0, x0));
                    float x2 = CommonUtils.computeAndReport(width, 4.0F, 20.0F, 0.0F, p0, Fractions.addWithY(height, 4.0F, 20.0F, 0.0F, p0, x1));
                    float y0 = height * 16.0F / 20.0F + 0.0F;
                    p0.lineTo(x2, y0);
                    p0.lineTo(x1, y0);
                    float y1 = height * 20.0F / 20.0F + 0.0F;
                    p0.lineTo(x1, y1);
                    p0.lineTo(x0, y1);
                    float x3 = width * 6.0F / 20.0F + 0.0F;
                    float x4 = CommonUtils.computeAndReport(width, 12.0F, 20.0F, 0.0F, p1, Fractions.addWithY(height, 7.0F, 20.0F, 0.0F, p1, x3));
                    p1.lineTo(x4, 2.0F * height / 20.0F + 0.0F);
                    p1.lineTo(width * 20.0F / 20.0F + 0.0F, height * 10.0F / 20.0F + 0.0F);
                    p1.lineTo(x4, height * 18.0F / 20.0F + 0.0F);
                    float y2 = 13.0F * height / 20.0F + 0.0F;
                    p1.lineTo(x4, y2);
                    p1.lineTo(x3, y2);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            case '+':
                {
                    PathBuilder p = PathBuilder.create(12);
                    float x0 = Fractions.fraction(width, 1.0F, 3.0F, 0.0F);
                    float x1 = CommonUtils.computeAndReport(width, 2.0F, 3.0F, 0.0F, p, Fractions.addWithY(height, 0.0F, 3.0F, 0.0F, p, x0));
                    float y0 = Fractions.addWithY(height, 1.0F, 3.0F, 0.0F, p, x1);
                    float x2 = CommonUtils.computeAndReport(width, 3.0F, 3.0F, 0.0F, p, y0);
                    float y1 = 2.0F * height / 3.0F + 0.0F;
                    p.lineTo(x2, y1);
                    p.lineTo(x1, y1);
                    float y2 = height * 3.0F / 3.0F + 0.0F;
                    p.lineTo(x1, y2);
                    p.lineTo(x0, y2);
                    p.lineTo(x0, y1);
                    float x3 = width * 0.0F / 3.0F + 0.0F;
                    p.lineTo(x3, y1);
                    p.lineTo(x3, y0);
                    p.lineTo(x0, y0);
                    layer = p.build();
                    break;
                }
            case '-':
            case '\u2212':
                {
                    PathBuilder p = PathBuilder.create(4);
                    float x0 = Fractions.fraction(width, 0.0F, 3.0F, 0.0F);
                    float x1 = CommonUtils.computeAndReport(width, 3.0F, 3.0F, 0.0F, p, Fractions.addWithY(height, 1.0F, 3.0F, 0.0F, p, x0));
                    float y0 = 2.0F * height / 3.0F + 0.0F;
                    p.lineTo(x1, y0);
                    p.lineTo(x0, y0);
                    layer = p.build();
                    break;
                }
            case '<':
                {
                    PathBuilder p = PathBuilder.create(6);
                    float x0 = Fractions.fraction(width, 1.0F, 2.0F, 0.0F);
                    float x1 = CommonUtils.computeAndReport(width, 2.0F, 2.0F, 0.0F, p, Fractions.addWithY(height, 0.0F, 2.0F, 0.0F, p, x0));
                    float y0 = Fractions.addWithY(height, 1.0F, 2.0F, 0.0F, p, x0);
                    float y1 = height * 2.0F / 2.0F + 0.0F;
                    p.lineTo(x1, y1);
                    p.lineTo(x0, y1);
                    p.lineTo(width * 0.0F / 2.0F + 0.0F, y0);
                    layer = p.build();
                    break;
                }
            case '=':
                {
                    PathBuilder p0 = PathBuilder.create(4);
                    PathBuilder p1 = PathBuilder.create(4);
                    float x0 = width * 0.0F + 0.0F;
                    float y0 = Fractions.addWithY(height, 0.0F, 3.0F, 0.0F, p0, x0);
                    float x1 = width * 1.0F + 0.0F;
                    p0.lineTo(x1, y0);
                    float y1 = height * 1.0F / 3.0F + 0.0F;
                    p0.lineTo(x1, y1);
                    p0.lineTo(x0, y1);
                    float y2 = 2.0F * height / 3.0F + 0.0F;
                    p1.lineTo(x0, y2);
                    p1.lineTo(x1, y2);
                    float y3 = height * 3.0F / 3.0F + 0.0F;
                    p1.lineTo(x1, y3);
                    p1.lineTo(x0, y3);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            case '>':
                {
                    PathBuilder p = PathBuilder.create(6);
                    float x0 = Fractions.fraction(width, 0.0F, 2.0F, 0.0F);
                    float x1 = CommonUtils.computeAndReport(width, 1.0F, 2.0F, 0.0F, p, Fractions.addWithY(height, 0.0F, 2.0F, 0.0F, p, x0));
                    float y0 = Fractions.addWithY(height, 1.0F, 2.0F, 0.0F, p, Fractions.fraction(width, 2.0F, 2.0F, 0.0F));
                    float y1 = height * 2.0F / 2.0F + 0.0F;
                    p.lineTo(x1, y1);
                    p.lineTo(x0, y1);
                    p.lineTo(x1, y0);
                    layer = p.build();
                    break;
                }
            case 'i':
                {
                    PathBuilder p0 = PathBuilder.create(4);
                    PathBuilder p1 = PathBuilder.create(4);
                    float x0 = Fractions.fraction(width, 2.0F, 5.0F, 0.0F);
                    float x1 = CommonUtils.computeAndReport(width, 3.0F, 5.0F, 0.0F, p0, Fractions.addWithY(height, 0.0F, 5.0F, 0.0F, p0, x0));
                    float y0 = height * 1.0F / 5.0F + 0.0F;
                    p0.lineTo(x1, y0);
                    p0.lineTo(x0, y0);
                    float y1 = 2.0F * height / 5.0F + 0.0F;
                    p1.lineTo(x0, y1);
                    p1.lineTo(x1, y1);
                    float y2 = height * 5.0F / 5.0F + 0.0F;
                    p1.lineTo(x1, y2);
                    p1.lineTo(x0, y2);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            case 'x':
                {
                    PathBuilder p = PathBuilder.create(12);
                    float x0 = Fractions.fraction(width, 0.0F, 3.0F, 0.0F);
                    float y0 = Fractions.addWithY(height, 0.0F, 4.0F, 0.0F, p, x0);
                    float scaledWidth = width * 1.0F;
                    float x1 = scaledWidth / 3.0F + 0.0F;
                    p.lineTo(x1, y0);
                    float x2 = scaledWidth / 2.0F + 0.0F;
                    p.lineTo(x2, height * 1.0F / 4.0F + 0.0F);
                    float x3 = width * 2.0F / 3.0F + 0.0F;
                    p.lineTo(x3, y0);
                    float x4 = CommonUtils.computeAndReport(width, 3.0F, 3.0F, 0.0F, p, y0);
                    float y1 = Fractions.addWithY(height, 2.0F, 4.0F, 0.0F, p, x3);
                    float y2 = height * 4.0F / 4.0F + 0.0F;
                    p.lineTo(x4, y2);
                    p.lineTo(x3, y2);
                    p.lineTo(x2, height * 3.0F / 4.0F + 0.0F);
                    p.lineTo(x1, y2);
                    p.lineTo(x0, y2);
                    p.lineTo(x1, y1);
                    layer = p.build();
                    break;
                }
            case '\u00d7':
                {
                    PathBuilder p = PathBuilder.create(12);
                    float x0 = Fractions.fraction(width, 1.0F, 4.0F, 0.0F);
                    float y0 = Fractions.addWithY(height, 0.0F, 4.0F, 0.0F, p, x0);
                    float x2;
                    float x1 = x2 = Fractions.fraction(width, 2.0F, 4.0F, 0.0F);
                    float y1 = Fractions.addWithY(height, 1.0F, 4.0F, 0.0F, p, x2);
                    float x3 = CommonUtils.computeAndReport(width, 3.0F, 4.0F, 0.0F, p, y0);
                    float x4 = CommonUtils.computeAndReport(width, 4.0F, 4.0F, 0.0F, p, y1);
                    float y2 = Fractions.addWithY(height, 2.0F, 4.0F, 0.0F, p, x3);
                    float y3 = Fractions.addWithY(height, 3.0F, 4.0F, 0.0F, p, x4);
                    float y4 = height * 4.0F / 4.0F + 0.0F;
                    p.lineTo(x3, y4);
                    p.lineTo(x1, y3);
                    p.lineTo(x0, y4);
                    float x5 = width * 0.0F / 4.0F + 0.0F;
                    p.lineTo(x5, y3);
                    p.lineTo(x0, y2);
                    p.lineTo(x5, y1);
                    layer = p.build();
                    break;
                }
            case '\u21e9':
                {
                    // Coordinates here are laid out with the height along the first axis.
                    PathBuilder p0 = PathBuilder.create(8);
                    PathBuilder p1 = PathBuilder.create(7);
                    float x0 = Fractions.fraction(height, 0.0F, 20.0F, 0.0F);
                    float y0 = Fractions.addWithY(width, 20.0F, 20.0F, 0.0F, p0, x0);
                    float y1 = Fractions.addWithY(width, 12.0F, 20.0F, 0.0F, p0, x0);
                    float y2 = Fractions.addWithY(width, 16.0F, 20.0F, 0.0F, p0, CommonUtils.computeAndReport(height, 4.0F, 20.0F, 0.0F, p0, y1));
                    float x1 = height * 16.0F / 20.0F + 0.0F;
                    p0.lineTo(x1, y2);
                    p0.lineTo(x1, y1);
                    float x2 = height * 20.0F / 20.0F + 0.0F;
                    p0.lineTo(x2, y1);
                    p0.lineTo(x2, y0);
                    float x3 = height * 7.0F / 20.0F + 0.0F;
                    float y3 = Fractions.addWithY(width, 0.0F, 20.0F, 0.0F, p1, x3);
                    float y4 = Fractions.addWithY(width, 6.0F, 20.0F, 0.0F, p1, x3);
                    p1.lineTo(2.0F * height / 20.0F + 0.0F, y4);
                    p1.lineTo(height * 10.0F / 20.0F + 0.0F, width * 14.0F / 20.0F + 0.0F);
                    p1.lineTo(height * 18.0F / 20.0F + 0.0F, y4);
                    float x4 = 13.0F * height / 20.0F + 0.0F;
                    p1.lineTo(x4, y4);
                    p1.lineTo(x4, y3);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            case '\u23f5':
                {
                    PathBuilder p = PathBuilder.create(3);
                    float x0 = Fractions.fraction(width, 0.0F, 3.0F, 0.0F);
                    p.lineTo(x0, height * 0.0F / 2.0F + 0.0F);
                    p.lineTo(width * 2.0F / 3.0F + 0.0F, height * 1.0F / 2.0F + 0.0F);
                    p.lineTo(x0, height * 2.0F / 2.0F + 0.0F);
                    layer = p.build();
                    break;
                }
            case '\u23f8':
                {
                    PathBuilder p0 = PathBuilder.create(4);
                    PathBuilder p1 = PathBuilder.create(4);
                    float x0 = Fractions.fraction(width, 0.0F, 3.0F, 0.0F);
                    float y0 = height * 0.0F + 0.0F;
                    p0.lineTo(x0, y0);
                    float x1 = CommonUtils.computeAndReport(width, 1.0F, 3.0F, 0.0F, p0, y0);
                    float y1 = height * 1.0F + 0.0F;
                    p0.lineTo(x1, y1);
                    p0.lineTo(x0, y1);
                    float x2 = CommonUtils.computeAndReport(width, 2.0F, 3.0F, 0.0F, p1, y0);
                    float x3 = width * 3.0F / 3.0F + 0.0F;
                    p1.lineTo(x3, y0);
                    p1.lineTo(x3, y1);
                    p1.lineTo(x2, y1);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            case '\u23f9':
            case '\u25a0':
                {
                    PathBuilder p = PathBuilder.create(4);
                    float x0 = width * 0.0F + 0.0F;
                    float y0 = height * 0.0F + 0.0F;
                    p.lineTo(x0, y0);
                    float x1 = width * 1.0F + 0.0F;
                    p.lineTo(x1, y0);
                    float y1 = height * 1.0F + 0.0F;
                    p.lineTo(x1, y1);
                    p.lineTo(x0, y1);
                    layer = p.build();
                    break;
                }
            case '\u25b2':
                {
                    PathBuilder p = PathBuilder.create(3);
                    float y0 = Fractions.addWithY(height, 3.0F, 3.0F, 0.0F, p, Fractions.fraction(width, 0.0F, 2.0F, 0.0F));
                    p.lineTo(Fractions.fraction(width, 1.0F, 2.0F, 0.0F), height * 1.0F / 3.0F + 0.0F);
                    p.lineTo(width * 2.0F / 2.0F + 0.0F, y0);
                    layer = p.build();
                    break;
                }
            case '\u25ba':
                {
                    PathBuilder p = PathBuilder.create(3);
                    float x0 = Fractions.fraction(width, 0.0F, 2.0F, 0.0F);
                    p.lineTo(x0, height * 0.0F / 2.0F + 0.0F);
                    p.lineTo(width * 1.0F / 2.0F + 0.0F, height * 1.0F / 2.0F + 0.0F);
                    p.lineTo(x0, height * 2.0F / 2.0F + 0.0F);
                    layer = p.build();
                    break;
                }
            case '\u25bc':
                {
                    PathBuilder p = PathBuilder.create(3);
                    p.lineTo(width * 2.0F / 2.0F + 0.0F, Fractions.addWithY(height, 0.0F, 3.0F, 0.0F, p, Fractions.fraction(width, 0.0F, 2.0F, 0.0F)));
                    p.lineTo(width * 1.0F / 2.0F + 0.0F, height * 2.0F / 3.0F + 0.0F);
                    layer = p.build();
                    break;
                }
            case '\u25c4':
                {
                    PathBuilder p = PathBuilder.create(3);
                    float x0 = Fractions.fraction(width, 2.0F, 2.0F, 0.0F);
                    p.lineTo(x0, height * 0.0F / 2.0F + 0.0F);
                    p.lineTo(width * 1.0F / 2.0F + 0.0F, height * 1.0F / 2.0F + 0.0F);
                    p.lineTo(x0, height * 2.0F / 2.0F + 0.0F);
                    layer = p.build();
                    break;
                }
            case '\u2605':
                {
                    PathBuilder p = PathBuilder.create(10);
                    float outerRadius = MathUtil.min(width, height) / 2.0F;
                    float innerRadius = 0.4F * outerRadius;
                    // Ten vertices alternating between the outer and inner radius.
                    for (int i = 0; i < 10; i++) {
                        float angle = 1.5707964F + i * 6.2831855F / 10;
                        float radius;
                        if ((i & 1) == 0) {
                            radius = outerRadius;
                        } else {
                            radius = innerRadius;
                        }
                        p.lineTo(width / 2.0F + 0.0F + MathUtil.cos(angle) * radius, height / 2.0F + 0.0F + -MathUtil.sin(angle) * radius);
                    }
                    layer = p.build();
                    break;
                }
            case '\u2630':
                {
                    PathBuilder p0 = PathBuilder.create(4);
                    PathBuilder p1 = PathBuilder.create(4);
                    PathBuilder p2 = PathBuilder.create(4);
                    float x0 = width * 0.0F + 0.0F;
                    float y0 = Fractions.addWithY(height, 0.0F, 5.0F, 0.0F, p0, x0);
                    float x1 = width * 1.0F + 0.0F;
                    p0.lineTo(x1, y0);
                    float y1 = height * 1.0F / 5.0F + 0.0F;
                    p0.lineTo(x1, y1);
                    p0.lineTo(x0, y1);
                    float y2 = 2.0F * height / 5.0F + 0.0F;
                    p1.lineTo(x0, y2);
                    p1.lineTo(x1, y2);
                    float y3 = height * 3.0F / 5.0F + 0.0F;
                    p1.lineTo(x1, y3);
                    p1.lineTo(x0, y3);
                    float y4 = 4.0F * height / 5.0F + 0.0F;
                    p2.lineTo(x0, y4);
                    p2.lineTo(x1, y4);
                    float y5 = height * 5.0F / 5.0F + 0.0F;
                    p2.lineTo(x1, y5);
                    p2.lineTo(x0, y5);
                    layer = CompositeShape.of(p0.build(), p1.build(), p2.build());
                    break;
                }
            case '\u270f':
                {
                    PathBuilder p0 = PathBuilder.create(3);
                    PathBuilder p1 = PathBuilder.create(4);
                    float x0 = Fractions.fraction(width, 0.0F, 5.0F, 0.0F);
                    float y0 = Fractions.addWithY(height, 5.0F, 5.0F, 0.0F, p0, x0);
                    p0.lineTo(x0, height * 4.0F / 5.0F + 0.0F);
                    p0.lineTo(width * 1.0F / 5.0F + 0.0F, y0);
                    p1.lineTo(width * 4.0F / 5.0F + 0.0F, height * 0.0F / 5.0F + 0.0F);
                    p1.lineTo(width * 5.0F / 5.0F + 0.0F, height * 1.0F / 5.0F + 0.0F);
                    p1.lineTo(width * 6.0F / 20.0F + 0.0F, height * 18.0F / 20.0F + 0.0F);
                    p1.lineTo(2.0F * width / 20.0F + 0.0F, height * 14.0F / 20.0F + 0.0F);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            case '\u2713':
                {
                    PathBuilder p = PathBuilder.create(6);
                    p.lineTo(Fractions.fraction(width, 3.0F, 4.0F, 0.0F), height * 0.0F / 4.0F + 0.0F);
                    float y0 = Fractions.addWithY(height, 1.0F, 4.0F, 0.0F, p, width * 4.0F / 4.0F + 0.0F);
                    float quarterWidth = width * 1.0F / 4.0F;
                    float x0 = quarterWidth + 0.0F;
                    p.lineTo(x0, height * 4.0F / 4.0F + 0.0F);
                    float y1 = Fractions.addWithY(height, 2.0F, 4.0F, 0.0F, p, 0.0F - quarterWidth);
                    p.lineTo(width * 0.0F / 4.0F + 0.0F, y0);
                    p.lineTo(x0, y1);
                    layer = p.build();
                    break;
                }
            case '\u2b71':
                {
                    // Coordinates here are laid out with the height along the first axis.
                    PathBuilder p0 = PathBuilder.create(8);
                    PathBuilder p1 = PathBuilder.create(7);
                    float x0 = Fractions.fraction(height, 0.0F, 20.0F, 0.0F);
                    float y0 = Fractions.addWithY(width, 20.0F, 20.0F, 0.0F, p0, x0);
                    float y1;
                    float y2 = Fractions.addWithY(width, 16.0F, 20.0F, 0.0F, p0,
                            CommonUtils.computeAndReport(height, 4.0F, 20.0F, 0.0F, p0, y1 = Fractions.addWithY(width, 10.0F, 20.0F, 0.0F, p0, x0)));
                    float x1 = height * 16.0F / 20.0F + 0.0F;
                    p0.lineTo(x1, y2);
                    p0.lineTo(x1, y1);
                    float x2 = height * 20.0F / 20.0F + 0.0F;
                    p0.lineTo(x2, y1);
                    p0.lineTo(x2, y0);
                    float x3 = height * 7.0F / 20.0F + 0.0F;
                    float y3 = Fractions.addWithY(width, 14.0F, 20.0F, 0.0F, p1, x3);
                    float y4 = Fractions.addWithY(width, 8.0F, 20.0F, 0.0F, p1, x3);
                    p1.lineTo(height * 2.0F / 20.0F + 0.0F, y4);
                    p1.lineTo(height * 10.0F / 20.0F + 0.0F, width * 0.0F / 20.0F + 0.0F);
                    p1.lineTo(height * 18.0F / 20.0F + 0.0F, y4);
                    float x4 = 13.0F * height / 20.0F + 0.0F;
                    p1.lineTo(x4, y4);
                    p1.lineTo(x4, y3);
                    layer = CompositeShape.of(p0.build(), p1.build());
                    break;
                }
            default:
                throw new UncheckedException("Char is not supported: " + c);
        }
        return layer;
    }
}
