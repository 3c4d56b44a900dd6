"""Build step: rewrites the support-library names in the given class files to their AndroidX names,
as the Android build's Jetifier does for libraries published before AndroidX (SmartRefreshLayout's
kernel). Only the constant pool's UTF-8 entries change."""
import re
import struct
import sys

NAMES = {
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v4/view/NestedScrollingChild': 'androidx/core/view/NestedScrollingChild',
    'android/support/v4/view/NestedScrollingChildHelper': 'androidx/core/view/NestedScrollingChildHelper',
    'android/support/v4/view/NestedScrollingParent': 'androidx/core/view/NestedScrollingParent',
    'android/support/v4/view/NestedScrollingParentHelper': 'androidx/core/view/NestedScrollingParentHelper',
    'android/support/v4/view/ScrollingView': 'androidx/core/view/ScrollingView',
    'android/support/v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
}
PATTERN = re.compile(r'android([/.])support\1(?:annotation\1(\w+)|(?:design\1widget|v4\1content|v4\1view|v4\1widget|v7\1widget)\1\w+)')


def rename(match):
    sep, text = match.group(1), match.group(0).replace('.', '/')
    if match.group(2):
        new = 'androidx/annotation/' + match.group(2)
    else:
        new = NAMES.get(text, text)
    return new.replace('/', sep)


def jetify(path):
    data = open(path, 'rb').read()
    out = bytearray(data[:10])
    count, = struct.unpack('>H', data[8:10])
    pos, index = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[pos]
        if tag == 1:
            length, = struct.unpack('>H', data[pos + 1:pos + 3])
            text = PATTERN.sub(rename, data[pos + 3:pos + 3 + length].decode('latin-1')).encode('latin-1')
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    out += data[pos:]
    open(path, 'wb').write(bytes(out))


for name in sys.argv[1:]:
    jetify(name)
