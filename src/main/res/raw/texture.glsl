// Film grain over the shape-blur picture (TextureFilter): a hash of the pixel position gives
// each pixel a fixed noise value in -0.5..0.5, added to its colour scaled by strength.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float strength;
void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float noise = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;
    gl_FragColor = vec4(clamp(color.rgb + noise * strength * 0.2 * color.a, 0.0, color.a), color.a);
}
